/*
 * Orders sizes by pixel area, smallest first; equal areas compare equal.
 */
package app.helpers.camera

import android.util.Size

class SmartSizeComparator : Comparator<Size> {
    override fun compare(lhs: Size, rhs: Size): Int =
        compareValues(lhs.width * lhs.height, rhs.width * rhs.height)
}
