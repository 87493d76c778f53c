/*
 * Handles text changes in one OTP box. A non-empty value asks the fragment to verify the code and,
 * unless this is the last box, first moves focus to the next box. An empty value only resets this
 * box's background.
 */
package app.onboarding.ui

import com.belsanix.locostudio.R
import com.belsanix.locostudio.utils.OtpEditText

class OtpTextWatcherHandler(private val texts: Array<OtpEditText>, private val text: OtpEditText, private val fragment: PhoneLinkFragment) : (String) -> Unit {
    override fun invoke(value: String) {
        for (index in 0..texts.lastIndex) {
            if (text.id == texts[index].id) {
                if (index == texts.lastIndex && value.isNotEmpty()) {
                    fragment.verifyOtp()
                } else if (value.isNotEmpty()) {
                    if (index != texts.lastIndex) {
                        (texts[index + 1]).requestFocus()
                    }
                    fragment.verifyOtp()
                }
                // The loop stops at the box whose id matches. If no box matches, verification is
                // never requested.
                break
            }
        }
        if (value.isEmpty()) {
            text.setBackgroundResource(R.drawable.ic_phone_verification_otp_bg)
        }
    }
}
