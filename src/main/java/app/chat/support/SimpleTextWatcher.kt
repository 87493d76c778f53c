/*
 * Adapts TextWatcher to a single lambda that receives the full text after each change; the before
 * and during hooks do nothing.
 */
package app.chat.support

import android.text.Editable
import android.text.TextWatcher

internal class SimpleTextWatcher(private val callback: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable reaches the callback as the string "null".
        callback(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
