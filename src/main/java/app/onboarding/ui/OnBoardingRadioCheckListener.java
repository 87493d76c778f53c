/*
 * Re-evaluates the onboarding continue button whenever a radio choice changes. The group and
 * checked id are not read, so the activity decides the button state itself.
 */
package app.onboarding.ui;

import android.widget.RadioGroup;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class OnBoardingRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final OnBoardingActivity activity;

    public OnBoardingRadioCheckListener(OnBoardingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        OnBoardingActivity activity = this.activity;
        activity.updateContinueButtonState();
    }
}
