/*
 * Wraps an Android Size with its longer and shorter side, so width-height orientation doesn't
 * matter when comparing.
 */
package app.helpers.camera

import android.util.Size

class SmartSize(width: Int, height: Int) {
    val size: Size = Size(width, height)
    val longSide = maxOf(size.width, size.height)
    val shortSide = minOf(size.width, size.height)

    override fun toString() = "SmartSize(${longSide}x$shortSide)"
}
