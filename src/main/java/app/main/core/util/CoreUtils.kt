/*
 * Extension functions let callers write view.hide() or context.getStringRes(id) instead of calling
 * AppUtils directly.
 */
package app.main.core.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.chat.support.AppUtils

// The same helpers under this package's names; each hands on to AppUtils.

fun View.hide() = AppUtils.hide(this)
fun View.show() = AppUtils.show(this)
fun ImageView.loadImage(url: String?) = AppUtils.loadImage(this, url)
fun Context.getStringRes(id: Int) = AppUtils.getString(this, id)
