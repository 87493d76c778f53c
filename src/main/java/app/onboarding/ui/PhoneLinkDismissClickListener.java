/*
 * Collapses the PhoneLinkActivity bottom sheet on click through BaseActivity.collapseBottomSheet.
 * It does the same thing as PhoneLinkCloseClickListener, so either can back a view that closes the
 * sheet.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

import app.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneLinkDismissClickListener implements View.OnClickListener {
    public final PhoneLinkActivity activity;

    public PhoneLinkDismissClickListener(PhoneLinkActivity phoneLinkActivity) {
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
