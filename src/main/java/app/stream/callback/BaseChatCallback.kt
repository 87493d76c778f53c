/*
 * Gives ChatListener implementations an empty onClose, so subclasses need only handle the other
 * events.
 */
package app.stream.callback

abstract class BaseChatCallback : ChatListener {
    override fun onClose() {}
}
