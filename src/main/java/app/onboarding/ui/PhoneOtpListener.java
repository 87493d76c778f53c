package app.onboarding.ui;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;
import app.stream.model.LoginProvider;
import prirador.listener.UserDetailListener;
import prirador.user.UserDetail;

/**
 * Receives the WhatsApp sign-in result and links its number (OTP_LESS) when both the result and
 * its id are non-null; otherwise it does nothing.
 */
public final class PhoneOtpListener implements UserDetailListener {
    public final OnBoardingActivity activity;

    public PhoneOtpListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override
    public final void onDetailReceived(UserDetail response) {
        OnBoardingActivity onBoardingActivity = this.activity;
        if (response != null) {
            String str = response.waId;
            if (str != null) {
                onBoardingActivity.getViewModel().linkAccount(null, str, LoginProvider.OTP_LESS);
            }
        }
    }
}
