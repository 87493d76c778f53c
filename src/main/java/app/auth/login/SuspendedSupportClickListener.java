/*
 * Click handler on the suspended-account screen that opens the Verloop support chat when the
 * activity has a chat helper. It records a support click event either way.
 */
package app.auth.login;

import android.view.View;

import com.belsanix.locostudio.ui.login.SuspendedUserActivity;

import app.chat.support.StudioAnalytics;
import io.verloop.sdk.Verloop;
import kotlin.jvm.internal.Intrinsics;

public final class SuspendedSupportClickListener implements View.OnClickListener {
    public final SuspendedUserActivity activity;

    @Override
    public final void onClick(View view) {
        SuspendedUserActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Verloop supportHelper = activity.supportHelper;
        // A null helper skips opening the chat, but the analytics event below is still sent.
        if (supportHelper != null) {
            supportHelper.showChat();
        }
        StudioAnalytics.trackActivityEvent(activity, "click_suspended_support", null, 2);
    }

    public SuspendedSupportClickListener(SuspendedUserActivity activity) {
        this.activity = activity;
    }
}
