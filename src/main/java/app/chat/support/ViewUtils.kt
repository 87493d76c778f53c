/*
 * Builds a new listener on every call; it only toggles the parent's interception and never
 * consumes the touch.
 */
package app.chat.support

import android.view.MotionEvent
import android.view.View

/**
 * Touch helpers for lists inside a bottom sheet.
 */
object ViewUtils {
    /** Keeps the sheet from taking a list's drag while a finger is down on the list. */
    @JvmStatic fun getTouchListener() = View.OnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the list's own scrolling and click
        // handling still run.
        false
    }
}
