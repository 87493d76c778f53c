/*
 * Forwards the click to collapseBottomSheet, which OnBoardingActivity inherits from BaseActivity.
 * The clicked view itself is ignored.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.base.BaseActivity;

/**
 * Collapses the activity's bottom sheet on click; the sheet view itself is not removed here.
 */
public final class SheetCollapseClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public SheetCollapseClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is held as its BaseActivity type, so only base-class behavior is used here.
        BaseActivity baseActivity = this.activity;
        baseActivity.collapseBottomSheet();
    }
}
