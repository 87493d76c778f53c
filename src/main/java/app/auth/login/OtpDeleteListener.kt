/*
 * Moves back one OTP box on delete: the box before the matching box is cleared and focused, and
 * the box at index 0 has no predecessor, so it is skipped.
 */
package app.auth.login

import android.widget.EditText
import com.belsanix.locostudio.utils.OtpEditText

class OtpDeleteListener(
    private val texts: Array<OtpEditText>
) : OtpEditText.OnDeleteListener {

    override fun onDelete(view: EditText) {
        for (i in 1 until texts.size) {
            if (view.id == texts[i].id) {
                texts[i - 1].apply {
                    this.setText("")
                    this.requestFocus()
                }
                return
            }
        }
    }
}
