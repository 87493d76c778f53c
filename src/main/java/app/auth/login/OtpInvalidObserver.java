/*
 * Observer that runs when the entered OTP is rejected. It gives all four OTP boxes the error
 * background and steps the fragment back one page. It sets eventName to the OTP login event with
 * the invalid_otp failure reason, then shows the invalid-OTP text and a toast.
 */
package app.auth.login;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.utils.OtpEditText;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class OtpInvalidObserver implements Observer {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        OtpEditText[] otpEditTextArr = new OtpEditText[]{(OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp1), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp2), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp3), (OtpEditText) loginBottomSheetFragment.findCachedView(R.id.otp4)};
        // The bound 4 matches the four boxes placed in the array above.
        for (int i2 = 0; i2 < 4; i2++) {
            otpEditTextArr[i2].setBackgroundResource(R.drawable.otp_error_bg);
        }
        // After going back a page, the next tracked event is recorded as an OTP login with the
        // invalid_otp reason, matching what LoginResultObserver sets on an OTP failure.
        loginBottomSheetFragment.goToPreviousPage();
        loginBottomSheetFragment.eventName = "studio_login_otp";
        loginBottomSheetFragment.failureMessage = "invalid_otp";
        ((TextView) loginBottomSheetFragment.findCachedView(R.id.otpStatus)).setText(AppUtils.getFragmentString(loginBottomSheetFragment, R.string.invalid_otp));
        AppUtils.showFragmentToast(loginBottomSheetFragment, "Invalid Otp");
    }

    public OtpInvalidObserver(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
