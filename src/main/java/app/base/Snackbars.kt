/*
 * Lets any activity show a short snackbar over its window's content view.
 */
package app.base

import android.app.Activity
import app.chat.support.AppUtils

fun Activity.showSnackbar(message: String) = AppUtils.showSnackbar(this, message)
