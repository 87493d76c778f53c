/*
 * Moves focus through the OTP boxes as they fill and submits each time one fills. Each watcher
 * finds its own box by id. A non-empty box focuses the next box unless it is the last, then calls
 * submitOtp. A cleared box gets the otp_bg background back.
 */
package app.auth.login

import android.text.Editable
import android.text.TextWatcher
import com.belsanix.locostudio.R
import com.belsanix.locostudio.utils.OtpEditText

class OtpTextWatcher(
    private val texts: Array<OtpEditText>, private val text: OtpEditText,
    private val fragment: LoginBottomSheetFragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        for (i in texts.indices) {
            if (text.id == texts[i].id) {
                if (!text.text.isNullOrEmpty()) {
                    if (i != texts.lastIndex) {
                        texts[i + 1].requestFocus()
                    }
                    // Submit Otp
                    fragment.submitOtp()
                }
                break
            }
        }

        if (s.isNullOrEmpty()) {
            text.setBackgroundResource(R.drawable.otp_bg)
        }
    }
}
