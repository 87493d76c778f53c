/*
 * On invoke, builds a tag-prefixed message that a push payload arrived and display will be tried.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class PayloadReceivedLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Push Payload received. Will try to show notification"
    }

}
