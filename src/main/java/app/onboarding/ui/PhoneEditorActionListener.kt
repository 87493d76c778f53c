/*
 * Handles the Done action on the phone number field. It checks the length of the entered text. On
 * success it clears the error look and writes the number with its country code into the OTP
 * screen's label. It then asks one of two view models to send an SMS. On failure it marks the
 * field with the error background and sets the error text. Each view is looked up again from the
 * fragment's current view every time it is used.
 */
package app.onboarding.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.chat.support.getDrawable
import app.chat.support.getStringRes
import app.chat.support.hideView
import com.hbb20.CountryCodePicker
import com.belsanix.locostudio.R

class PhoneEditorActionListener(private val fragment: PhoneLinkFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Other actions return false, so they are not consumed and the editor's default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A phone number is accepted with 4 to 10 digits
            val isValid =
                (fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.length() ?: 0) >= 4 &&
                    (fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.length() ?: 0) <= 10
            // The length counts characters, so 7 characters pass, while 3 or 11 fail.
            if (isValid) {
                fragment.view?.findViewById<TextView?>(R.id.phone_number_error)?.hideView()
                fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.background =
                    fragment.getDrawable(R.drawable.phone_edit_neutral_bg)
                // Example: with a picker code of +44 and the text 12345, the label becomes "+44
                // 12345".
                val otpNumberText = "${
                    fragment.view?.findViewById<CountryCodePicker>(R.id.countryCode)!!.selectedCountryCodeWithPlus
                } ${
                    fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.text
                }"
                fragment.view?.findViewById<TextView?>(R.id.otpNumber)?.text = otpNumberText
                // A source of 1 sends through the login view model, and any other value uses the
                // phone-link view model. Both get the raw text, or "" if it is missing, and the
                // picker's country name code.
                if (fragment.source == 1) {
                    fragment.loginViewModel.sendSms(
                        fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.text?.toString() ?: "",
                        fragment.view?.findViewById<CountryCodePicker>(R.id.countryCode)?.selectedCountryNameCode
                    )
                } else {
                    fragment.phoneLinkViewModel.sendSms(
                        fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.text?.toString() ?: "",
                        fragment.view?.findViewById<CountryCodePicker>(R.id.countryCode)?.selectedCountryNameCode
                    )
                }
            } else {
                fragment.view?.findViewById<EditText?>(R.id.phoneNumberEt)?.background =
                    (fragment).getDrawable(R.drawable.phone_edit_error_bg)
                fragment.view?.findViewById<TextView?>(R.id.phone_number_error)?.text =
                    fragment.getStringRes(R.string.phone_no_invalid)
            }
            // Done is consumed whether the number was valid or not.
            return true
        }
        return false
    }
}
