/*
 * Singleton message without any tag, saying rich content is skipped because the client customised
 * the display.
 */
package app.push.message.log

internal object OverriddenDisplayLog : () -> Any {
    override fun invoke(): Any {
        return " onMessageReceived() : onCreateNotification is not called. Client has overridden and" +
                " customised the display will not add rich content."
    }

}
