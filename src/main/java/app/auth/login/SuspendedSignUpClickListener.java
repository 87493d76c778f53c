/*
 * Click handler on the suspended-account screen. It reopens SignUpActivity, records a try-again
 * click event, and finishes the suspended screen.
 */
package app.auth.login;

import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.login.SuspendedUserActivity;

import app.chat.support.StudioAnalytics;
import kotlin.jvm.internal.Intrinsics;

public final class SuspendedSignUpClickListener implements View.OnClickListener {
    public final SuspendedUserActivity activity;

    @Override
    public final void onClick(View view) {
        SuspendedUserActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(activity, "context");
        activity.startActivity(new Intent(activity, SignUpActivity.class));
        StudioAnalytics.trackActivityEvent(activity, "click_suspended_try_again", null, 2);
        // Finishing after startActivity takes this screen off the back stack, so Back from sign-up
        // does not return to it.
        activity.finish();
    }

    public SuspendedSignUpClickListener(SuspendedUserActivity activity) {
        this.activity = activity;
    }
}
