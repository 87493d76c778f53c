/*
 * Player events: playback start, mute changes with their origin, and text messages.
 */
package app.stream.callback

interface PlayerCallback {
    fun onPlay()
    fun onMuteChanged(muted: Boolean, fromUser: Boolean)
    fun onMessage(message: String)
}
