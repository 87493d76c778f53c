/*
 * Sends an SMS code for the number typed in the phone-link fragment. It goes through the login
 * view model when the fragment's source is 1, and through the phone-link view model for any other
 * source. Both get the raw field text and the picker's country name code.
 */
package app.onboarding.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.LoginViewModel;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel;

public final class PhoneNumberSendClickListener implements View.OnClickListener {

    public final PhoneLinkFragment fragment;

    public PhoneNumberSendClickListener(PhoneLinkFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {

        PhoneLinkFragment fragment = this.fragment;
        int mode = fragment.source;
        if (mode == 1) {
            LoginViewModel model = fragment.getLoginViewModel();
            EditText phoneInput = (EditText) fragment.requireView().findViewById(R.id.phoneNumberEt);
            Editable phoneText;
            String phone;
            // On this path a missing field or missing text yields a null phone rather than a
            // string.
            if (phoneInput != null && (phoneText = phoneInput.getText()) != null) {
                phone = phoneText.toString();
            } else {
                phone = null;
            }
            CountryCodePicker picker = (CountryCodePicker) fragment.requireView().findViewById(R.id.countryCode);
            // getSelectedCountryNameCode gives the picker's two-letter country code, not the
            // dialing prefix; null is passed when the picker view is absent.
            model.sendSms(phone, picker != null ? picker.getSelectedCountryNameCode() : null);
        } else {
            PhoneLinkViewModel model = fragment.getPhoneLinkViewModel();
            EditText phoneInput = (EditText) fragment.requireView().findViewById(R.id.phoneNumberEt);
            String phone = String.valueOf(phoneInput != null ? phoneInput.getText() : null);
            CountryCodePicker picker = (CountryCodePicker) fragment.requireView().findViewById(R.id.countryCode);
            model.sendSms(phone, picker != null ? picker.getSelectedCountryNameCode() : null);
        }
    }
}
