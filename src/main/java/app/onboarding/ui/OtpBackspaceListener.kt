/*
 * Handles backspace across OTP boxes: when the key comes from any box after the first, the box
 * before it is cleared and takes focus.
 */
package app.onboarding.ui

import android.widget.EditText
import com.belsanix.locostudio.utils.OtpEditText

class OtpBackspaceListener(private val texts: Array<OtpEditText>) : OtpEditText.BackspaceListener {
    override fun onBackspace(editText: EditText) {
        (1..texts.lastIndex).forEach {
            if (editText.id == texts[it].id) {
                (texts[it - 1]).apply {
                    setText("")
                    requestFocus()
                }
                return
            }
        }
    }
}
