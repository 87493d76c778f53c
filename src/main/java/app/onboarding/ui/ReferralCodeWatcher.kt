/*
 * Enables the add-referral button only while the referral code field holds non-blank text,
 * switching the button background and the field's end icon to match on every edit.
 */
package app.onboarding.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity

class ReferralCodeWatcher(private val activity: OnBoardingActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // Whitespace-only text counts as blank; a null editable becomes the string "null", which
        // is not blank.
        if (editable.toString().isBlank()) {
            activity.findViewById<TextView>(R.id.add_referral_button)?.isEnabled = false
            activity.findViewById<TextView>(R.id.add_referral_button)
                ?.setBackgroundResource(R.drawable.disabled_btn_bg)
            activity.findViewById<TextInputLayout>(R.id.referral_code_edit_layout)
                ?.setEndIconDrawable(R.drawable.ic_edit_error)
        } else {
            activity.findViewById<TextView>(R.id.add_referral_button)?.isEnabled = true
            activity.findViewById<TextView>(R.id.add_referral_button)
                ?.setBackgroundResource(R.drawable.primary_button_bg)
            // Clearing the end icon removes the error icon set in the blank case.
            activity.findViewById<TextInputLayout>(R.id.referral_code_edit_layout)
                ?.endIconDrawable = null
        }
    }

    /**
     * Only afterTextChanged reacts; the other two callbacks do nothing.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
