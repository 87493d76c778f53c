package app.stream.callback

/**
 * Chat connection events; onPair supplies a message's topic and its text.
 */
interface ChatListener {
    fun onPair(subject: String?, message: String?)
    fun onNotice(message: String?)
    fun onReady()
    fun onClose()
}
