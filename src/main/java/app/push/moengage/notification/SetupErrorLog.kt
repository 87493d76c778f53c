/*
 * Supplies its text on demand, prefixed with the handler's tag.
 */
package app.push.moengage.notification

/**
 * Logged when processing a payload before display fails.
 */
class SetupErrorLog(private val owner: PushHandler) : () -> Any {
    override fun invoke(): Any = "${owner.tag} onMessageReceived() : "
}
