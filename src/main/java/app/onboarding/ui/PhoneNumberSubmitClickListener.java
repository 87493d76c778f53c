/*
 * Validates the phone number typed in the phone-link fragment and, if it passes, shows it with its
 * dialing prefix on the OTP page and requests an SMS. A field shorter than four characters, or a
 * missing field counted as length 0, gets the error background and the invalid-number message.
 * Otherwise the error is hidden, the neutral background restored, and the SMS goes through the
 * login view model for source 1 or the phone-link view model for any other source.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.chat.support.AppUtils;

import com.hbb20.CountryCodePicker;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.LoginViewModel;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel;

public final class PhoneNumberSubmitClickListener implements View.OnClickListener {

    public final PhoneLinkFragment fragment;

    public PhoneNumberSubmitClickListener(PhoneLinkFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        PhoneLinkFragment fragment = this.fragment;
        int phoneNumberEt = R.id.phoneNumberEt;
        EditText phoneInput = (EditText) fragment.requireView().findViewById(phoneNumberEt);
        // Only length is checked, so for example 123 fails and 1234 passes, whatever the
        // characters are.
        if ((phoneInput != null ? phoneInput.length() : 0) < 4) {
            EditText phoneInput1 = (EditText) fragment.requireView().findViewById(phoneNumberEt);
            if (phoneInput1 != null) {
                phoneInput1.setBackground(AppUtils.getDrawableCompat(fragment, R.drawable.phone_edit_error_bg));
            }
            int phoneNumberError = R.id.phone_number_error;
            TextView errorView = (TextView) fragment.requireView().findViewById(phoneNumberError);
            if (errorView != null) {
                AppUtils.show(errorView, false);
            }
            TextView errorView1 = (TextView) fragment.requireView().findViewById(phoneNumberError);
            if (errorView1 != null) {
                errorView1.setText(AppUtils.getStringRes(fragment, R.string.phone_no_invalid));
            }
        } else {
            TextView errorView = (TextView) fragment.requireView().findViewById(R.id.phone_number_error);
            if (errorView != null) {
                AppUtils.hide(errorView);
            }
            EditText phoneInput1 = (EditText) fragment.requireView().findViewById(phoneNumberEt);
            if (phoneInput1 != null) {
                phoneInput1.setBackground(AppUtils.getDrawableCompat(fragment, R.drawable.phone_edit_neutral_bg));
            }
            // Builds the display text from a leading space and plus sign, the picker's dialing
            // code and a space, then the typed text; for dialing code 44 and input 12345 it reads
            // " +44 12345".
            StringBuilder builder = new StringBuilder(" +");
            int countryCode = R.id.countryCode;
            StringBuilder builder1 = builder.append(((CountryCodePicker) fragment.requireView().findViewById(countryCode)).getSelectedCountryCode())
                    .append(' ');
            EditText phoneInput2 = (EditText) fragment.requireView().findViewById(phoneNumberEt);
            Editable phoneText;
            String phone;
            if (phoneInput2 != null && (phoneText = phoneInput2.getText()) != null) {
                phone = phoneText.toString();
            } else {
                phone = null;
            }
            String otpNumber = builder1.append(phone).toString();
            // The formatted number is placed in the otpNumber view before the SMS request goes
            // out.
            TextView otpView = (TextView) fragment.requireView().findViewById(R.id.otpNumber);
            if (otpView != null) {
                otpView.setText(otpNumber);
            }
            // Same branch as PhoneNumberSendClickListener: source 1 uses the login view model, any
            // other value the phone-link view model.
            if (fragment.source == 1) {
                LoginViewModel model = fragment.getLoginViewModel();
                EditText phoneInput3 = (EditText) fragment.requireView().findViewById(phoneNumberEt);
                Editable phoneText1;
                String phone1;
                if (phoneInput3 != null && (phoneText1 = phoneInput3.getText()) != null) {
                    phone1 = phoneText1.toString();
                } else {
                    phone1 = null;
                }
                CountryCodePicker picker = (CountryCodePicker) fragment.requireView().findViewById(countryCode);
                // The login model gets null when the field or its text is missing. The country
                // argument is the picker's name code, not the dialing code used in the display
                // text above.
                model.sendSms(phone1, picker != null ? picker.getSelectedCountryNameCode() : null);
            } else {
                PhoneLinkViewModel model = fragment.getPhoneLinkViewModel();
                EditText phoneInput3 = (EditText) fragment.requireView().findViewById(phoneNumberEt);
                String phone1 = String.valueOf(phoneInput3 != null ? phoneInput3.getText() : null);
                CountryCodePicker picker = (CountryCodePicker) fragment.requireView().findViewById(countryCode);
                model.sendSms(phone1, picker != null ? picker.getSelectedCountryNameCode() : null);
            }
        }
    }
}
