/*
 * Checks the phone number when the keyboard's Done action fires and, if it is valid, starts
 * sending the SMS. The number must be 4 to 10 characters long, inclusive, so 3 or 11 digits only
 * shows a toast. A valid number is copied into the otpNumber label and sent with the picker's
 * selected country name code.
 */
package app.auth.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.hbb20.CountryCodePicker
import com.belsanix.locostudio.R
import app.chat.support.AppUtils

class PhoneNumberEditorActionListener(private val fragment: LoginBottomSheetFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val phoneNumber = fragment.requireView().findViewById<EditText>(R.id.phoneNumberEt)
                if (phoneNumber.length() < 4 || phoneNumber.length() > 10) {
                    AppUtils.showToast(fragment, "Invalid phone number")
                    return true
                }

                fragment.requireView().findViewById<TextView>(R.id.otpNumber).text =
                    phoneNumber.text.toString()

                fragment.viewModel.sendSms(
                    phoneNumber.text.toString(),
                    fragment.requireView().findViewById<CountryCodePicker>(R.id.countryCode)
                        .selectedCountryNameCode
                )
                // Both Done paths return true to consume the action; other actions return false
                // and keep their default handling.
                return true
            }
        }
        return false
    }

}
