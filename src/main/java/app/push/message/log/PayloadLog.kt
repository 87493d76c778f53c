/*
 * On invoke, builds a message embedding the listener's notification payload through its string
 * form at that moment.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class PayloadLog(
    val listener: PushMessageListener
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : payload: ${listener.notificationPayload}"
    }

}
