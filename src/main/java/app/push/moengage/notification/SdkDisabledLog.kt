/*
 * Log message supplier whose text starts with the processor's tag, built only when invoked.
 */
package app.push.moengage.notification

/**
 * Logged when a push intent arrives while push is off for the processor's instance.
 */
class SdkDisabledLog(private val processor: PushMessageProcessor) : () -> Any {
    override fun invoke(): Any = "${processor.tag} onHandleIntent() : SDK disabled or push opted out."
}
