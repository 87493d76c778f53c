/*
 * Calls backspace, which tells both listeners, from two places: onKeyDown for the delete key, and
 * a wrapped input connection for soft-keyboard deletes that arrive when the box is already empty.
 * On either path the normal delete still goes ahead afterwards.
 */
package com.belsanix.locostudio.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * One box of an OTP entry. A backspace, from a hardware key or the soft keyboard (which sends no
 * key event on an empty box), is reported to the listeners so the screen can move to the box
 * before this one.
 */
class OtpEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface BackspaceListener {
        fun onBackspace(editText: EditText)
    }

    fun interface OnDeleteListener {
        fun onDelete(view: EditText)
    }

    /**
     * Either listener or both may be set. Both are told on every backspace, the backspace listener
     * first.
     */
    var onBackspaceListener: BackspaceListener? = null
    var otpKeyListener: OnDeleteListener? = null

    private fun backspace() {
        onBackspaceListener?.onBackspace(this)
        otpKeyListener?.onDelete(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Fires on every key-down of delete, whether or not the box has text.
        if (keyCode == KeyEvent.KEYCODE_DEL) backspace()
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // If the parent gives no connection, nothing is wrapped and null is returned.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Only a one-character delete before the cursor in an empty box is reported, e.g.
                // deleteSurroundingText(1, 0) with no text. A delete that removes a typed digit
                // passes without a report.
                if (beforeLength == 1 && afterLength == 0 && text.isNullOrEmpty()) backspace()
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
