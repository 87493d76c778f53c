/*
 * Makes a tap behave like the back action on the onboarding activity by calling its onBackPressed.
 */
package app.onboarding.ui;

import android.view.View;

import app.base.BaseActivity;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class BackClickListener implements View.OnClickListener {

    public final OnBoardingActivity activity;

    public BackClickListener(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        BaseActivity activity = this.activity;
        activity.onBackPressed();
    }
}
