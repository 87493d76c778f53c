package app.stream.callback

/**
 * Chat connection events; onPair supplies the play and stream ids.
 */
interface ChatListener {
    fun onPair(playId: String, streamId: String)
    fun onNotice(message: String)
    fun onReady()
    fun onClose()
}
