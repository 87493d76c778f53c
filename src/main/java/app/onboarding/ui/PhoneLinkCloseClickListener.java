/*
 * Collapses the bottom sheet of the held PhoneLinkActivity when the view is clicked, calling
 * collapseBottomSheet through the BaseActivity type. The activity is fixed at construction, and a
 * null one fails the Kotlin check.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneLinkCloseClickListener implements View.OnClickListener {
    public final PhoneLinkActivity activity;

    public PhoneLinkCloseClickListener(PhoneLinkActivity phoneLinkActivity) {
        this.activity = phoneLinkActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseActivity activity = this.activity;
        int i = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.collapseBottomSheet();
    }
}
