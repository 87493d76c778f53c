/*
 * Reacts to whether an OTP SMS was sent. On true it moves on from step 2 and marks currentScreen
 * as studio_login_otp. It then sets the otpStatus text, announces auto-detection, starts the SMS
 * retriever and calls startResendCountdown(30). On false it shows a failure snackbar.
 */
package app.onboarding.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;

import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OtpSentObserver implements Observer {
    public final PhoneLinkFragment fragment;

    public OtpSentObserver(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        PhoneLinkFragment fragment = this.fragment;
        Boolean it = (Boolean) obj;
        int i = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null value fails this check and throws before any UI change.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it.booleanValue()) {
            // On any step other than 2, the step and screen name stay as they are, and only the
            // status, snackbar, retriever and countdown are updated.
            if (fragment.step == 2) {
                fragment.showNextStep();
                fragment.currentScreen = "studio_login_otp";
            }
            ((TextView) fragment.requireView().findViewById(R.id.otpStatus)).setText(AppUtils.getString(fragment, R.string.receive_otp));
            AppUtils.showSnackbar((Fragment) fragment, "Otp will be auto-detected!");
            fragment.registerAndStartSmsRetriever();
            fragment.startResendCountdown(30);
            return;
        }
        AppUtils.showSnackbar((Fragment) fragment, "Not able to send OTP at the moment, please try again later");
    }
}
