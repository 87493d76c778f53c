/*
 * Callback that receives overlay streamer data once it is saved; the data may be null.
 */
package app.stream.handlers

import com.belsanix.locostudio.data.stream.OverlayStreamerData

interface OverlayListener {
    fun onStreamerDataSaved(streamerData: OverlayStreamerData?)
}
