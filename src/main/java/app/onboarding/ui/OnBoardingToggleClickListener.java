/*
 * Click listener that switches the onboarding screen's login method by calling selectLoginMethod
 * with false; what false selects is decided inside OnBoardingActivity.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class OnBoardingToggleClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    @Override
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        int initialValue = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(onBoardingActivity, "this$0");
        // The argument is constant, so every tap makes the same call.
        onBoardingActivity.selectLoginMethod(false);
    }

    public OnBoardingToggleClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }
}
