/*
 * A callback type that receives an OnBoardingActivity to act on.
 */
package app.onboarding.ui;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public interface OnBoardingActionListener {
    void onAction(OnBoardingActivity onBoardingActivity);
}
