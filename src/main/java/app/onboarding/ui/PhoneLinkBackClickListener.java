/*
 * Forwards a click to onBackPressed on the held PhoneLinkActivity, so the view acts like the
 * system back action; a null activity fails the Kotlin check first.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneLinkBackClickListener implements View.OnClickListener {
    public final PhoneLinkActivity activity;

    public PhoneLinkBackClickListener(PhoneLinkActivity phoneLinkActivity) {
        this.activity = phoneLinkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhoneLinkActivity activity = this.activity;
        int i = PhoneLinkActivity.START_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
    }
}
