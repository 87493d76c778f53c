/*
 * Click handler that asks the fragment's view model to send an SMS. It passes the current
 * phone-number text and the name code of the country selected in the picker.
 */
package app.auth.login;

import android.view.View;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.belsanix.locostudio.R;

public final class CountryCodeClickListener implements View.OnClickListener {
    public final LoginBottomSheetFragment fragment;

    @Override
    public final void onClick(View view) {
        LoginBottomSheetFragment loginBottomSheetFragment = this.fragment;
        int i = LoginBottomSheetFragment.UNSET;
        // No length check is made here, unlike SendOtpClickListener, so whatever text is in the
        // box, including empty text, is sent.
        loginBottomSheetFragment.getViewModel().sendSms(((EditText) loginBottomSheetFragment.findCachedView(R.id.phoneNumberEt)).getText().toString(), ((CountryCodePicker) loginBottomSheetFragment.findCachedView(R.id.countryCode)).getSelectedCountryNameCode());
    }

    public CountryCodeClickListener(LoginBottomSheetFragment loginBottomSheetFragment) {
        this.fragment = loginBottomSheetFragment;
    }
}
