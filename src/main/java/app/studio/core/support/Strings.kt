/*
 * Reads a string resource by id through AppUtils for this context.
 */
package app.studio.core.support

import android.content.Context
import app.chat.support.AppUtils

fun Context.localizedString(id: Int) = AppUtils.getString(this, id)
