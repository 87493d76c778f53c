package app.onboarding.ui;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.stream.model.LoginProvider;

/**
 * Receives the phone OTP result and logs in with its value when both the response and that value
 * are non-null; otherwise it does nothing.
 */
public final class PhoneOtpListener implements c.k.e.d {
    public final OnBoardingActivity activity;

    public PhoneOtpListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void a(c.k.a.a response) {
        OnBoardingActivity onBoardingActivity = this.activity;
        if (response != null) {
            String str = response.p;
            if (str != null) {
                onBoardingActivity.getViewModel().login(null, str, LoginProvider.OTP_LESS);
            }
        }
    }
}
