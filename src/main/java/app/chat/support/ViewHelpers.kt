/*
 * Java sees these as static methods of ViewHelpers, with each receiver as the first argument.
 * Visibility, image loading and resource lookups behave exactly as AppUtils does, and only dp and
 * setupRecyclerView compute anything themselves.
 */
@file:JvmName("ViewHelpers")

package app.chat.support

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Extension forms of the AppUtils helpers, for Kotlin callers; each hands on to AppUtils.

fun View.hide() = AppUtils.hide(this)
fun View.show() = AppUtils.show(this)
/**
 * The JvmName renames keep these plain hide and show functions from clashing with the View.hide
 * and View.show extensions, which compile to the same static hide(View) and show(View) signatures.
 */
@JvmName("hideView_") fun hide(view: View) = AppUtils.hide(view)
@JvmName("showView_") fun show(view: View) = AppUtils.show(view)
fun View.hideView() = AppUtils.hide(this)
val View.isVisible: Boolean get() = AppUtils.isVisible(this)
fun View.toggleVisibility(visible: Boolean) = AppUtils.setVisible(this, visible)
fun View.visibleHideInvisible(visible: Boolean) = if (visible) AppUtils.show(this) else AppUtils.invisible(this)

fun ImageView.loadImage(url: String?) = AppUtils.loadImage(this, url)
fun ImageView.loadImageWithOptions(url: String?) = AppUtils.loadAvatar(this, url)
fun ImageView.clear() = AppUtils.clearImage(this)
fun loadBitmap(path: String?) = AppUtils.loadBitmap(path)

fun Context.getColorCompat(id: Int) = AppUtils.getColorCompat(this, id)
fun Fragment.getColorRes(id: Int) = AppUtils.getColor(this, id)
fun Fragment.getDrawable(id: Int) = AppUtils.getDrawableCompat(this, id)
fun getString(context: Context, id: Int) = AppUtils.getString(context, id)
fun Fragment.getStringRes(id: Int) = AppUtils.getString(this, id)

/** Pixels for this many density-independent pixels on this device. */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** A list without a layout manager gets a vertical one. */
fun RecyclerView.setupRecyclerView() {
    // Only a missing manager is filled in, so one set earlier, for example a grid, is kept, and a
    // second call changes nothing.
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
}
