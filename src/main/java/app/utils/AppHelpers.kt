/*
 * Wrappers that let callers in this package reach AppUtils, plus a keyboard helper that works
 * through the platform InputMethodManager.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.chat.support.AppUtils

// The same helpers under this package's names; each hands on to AppUtils.

fun Fragment.getColorCompat(id: Int) = AppUtils.getColor(this, id)
fun View.setVisible(visible: Boolean) = AppUtils.setVisible(this, visible)
fun openWebView(context: Context, title: String, url: String?) = AppUtils.openWebView(context, title, url)

/** Hides the soft keyboard from the window of the focused view, or of the screen's root. */
fun hideKeyboard(activity: Activity) {
    // The root content view is used when nothing has focus, because hideSoftInputFromWindow needs
    // some window token. With neither view, nothing happens.
    val view = activity.currentFocus ?: activity.findViewById(android.R.id.content) ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}
