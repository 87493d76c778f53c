/*
 * Click handler for the send-OTP button. It checks the phone number's length, copies the number
 * onto the OTP page label, and asks the view model to send an SMS with the selected country name
 * code. A length outside the range shows an Invalid phone number toast instead.
 */
package app.auth.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.belsanix.locostudio.R;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class SendOtpClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        Intrinsics.checkNotNullParameter(loginBottomSheetFragment, "this$0");
        // Accepts 4 to 10 characters inclusive: "1234" passes, while "123" or an 11-character
        // entry fails. Only the length is checked, not which characters were typed.
        if (((EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt)).length() >= 4 && ((EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt)).length() <= 10) {
            ((TextView) loginBottomSheetFragment.findCachedView(R.id.otpNumber)).setText(((EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt)).getText().toString());
            loginBottomSheetFragment.getViewModel().sendSms(((EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt)).getText().toString(), ((CountryCodePicker) loginBottomSheetFragment.findCachedView(R.id.countryCode)).getSelectedCountryNameCode());
            return;
        }
        AppUtils.showFragmentToast(loginBottomSheetFragment, "Invalid phone number");
    }

    public SendOtpClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
