/*
 * A callback that reports a chosen overlay item, which may be null.
 */
package app.stream.defaults

import com.belsanix.locostudio.data.stream.OverlayItem

interface OverlayItemCallback {
    fun onOverlayItemSelected(overlayItem: OverlayItem?)
}
