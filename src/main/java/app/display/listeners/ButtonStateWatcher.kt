/*
 * Restyles a text view to look blocked or enabled after each edit of the watched text, using the
 * display service to resolve colours. Only the look changes: the view is not disabled here, and
 * the two other callbacks do nothing.
 */
package app.display.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatTextView
import app.chat.support.AppUtils
import com.prirador.R as PriradorR
import com.belsanix.locostudio.R
import com.belsanix.locostudio.service.DisplayService

class ButtonStateWatcher(private val view: AppCompatTextView, private val service: DisplayService) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Text that is only whitespace, of any length, and any text under three characters gets
        // the blocked look. So "ab" or "   " stays blocked and "abc" turns enabled. A null
        // Editable becomes the string "null" through toString, so it gets the enabled look.
        if (s.toString().isBlank() || s.toString().length < 3) {
            view.setBackgroundResource(R.drawable.block_word_bg)
            view.setTextColor(AppUtils.getColorCompat(service, R.color.hintColor))
        } else {
            view.setBackgroundResource(R.drawable.primary_button_bg_radius_4)
            // The enabled text colour comes from the Prirador resource set, not the app's own.
            view.setTextColor(AppUtils.getColorCompat(service, PriradorR.color.white))
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
