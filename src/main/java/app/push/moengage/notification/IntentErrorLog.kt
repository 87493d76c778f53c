/*
 * Log message supplier: invoking it builds the text, prefixed with the processor's tag.
 */
package app.push.moengage.notification

/**
 * Logged when handling a push intent fails.
 */
class IntentErrorLog(private val processor: PushMessageProcessor) : () -> Any {
    override fun invoke(): Any = "${processor.tag} onHandleIntent() : "
}
