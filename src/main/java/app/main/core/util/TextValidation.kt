/*
 * Attaches a TextWatcher that runs the check again after each edit.
 */
package app.main.core.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// Checks a field's text on every change: the check gets the text and says whether it is valid;
// while it is not, the field shows the message as its error.

fun EditText.validateLength(message: String, check: (String) -> Boolean) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is checked as an empty string, and setting error to null clears a
            // shown error. Each call adds another watcher.
            error = if (check(s?.toString() ?: "")) null else message
        }
    })
}
