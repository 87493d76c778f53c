/*
 * Handles the OTP send result, accepting null as a failure. On true it moves on from step 2 and
 * sets currentScreen to enter_otp_screen. It fills the otpStatus view, shows it and colours it
 * with text_primary. Then it shows an "OTP Sent" snackbar, starts the SMS retriever and calls
 * startResendCountdown(30). False or null shows the failure snackbar instead.
 */
package app.onboarding.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;

import app.chat.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the OTP send result with explicit status styling.
 */
public final class OtpSentStatusObserver implements Observer {
    public final PhoneLinkFragment fragment;

    public OtpSentStatusObserver(PhoneLinkFragment phoneLinkFragment) {
        this.fragment = phoneLinkFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        PhoneLinkFragment fragment = this.fragment;
        Boolean it = (Boolean) obj;
        int i = PhoneLinkFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A sent SMS moves to the OTP step (requestOtp may have moved there already); a failed one
        // shows the failure snackbar.
        if (it != null && it) {
            if (fragment.step == 2) {
                fragment.showNextStep();
            }
            // Unlike the step change above, the screen name is set on every step.
            fragment.currentScreen = "enter_otp_screen";
            // The view is looked up again for each change, and each null check covers a layout
            // without otpStatus; requireView throws if the fragment has no view.
            TextView textView = (TextView) fragment.requireView().findViewById(R.id.otpStatus);
            if (textView != null) {
                textView.setText(AppUtils.getString(fragment, R.string.receive_otp));
            }
            TextView textView2 = (TextView) fragment.requireView().findViewById(R.id.otpStatus);
            if (textView2 != null) {
                AppUtils.showView(textView2);
            }
            TextView textView3 = (TextView) fragment.requireView().findViewById(R.id.otpStatus);
            if (textView3 != null) {
                textView3.setTextColor(AppUtils.getColor(fragment, R.color.text_primary));
            }
            AppUtils.showSnackbar((Fragment) fragment, "OTP Sent");
            fragment.registerAndStartSmsRetriever();
            fragment.startResendCountdown(30);
            return;
        }
        AppUtils.showSnackbar((Fragment) fragment, "Not able to send OTP at the moment, please try again later");
    }
}
