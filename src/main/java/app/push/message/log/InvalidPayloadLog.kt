/*
 * On invoke, builds a tag-prefixed message that the received push payload is not valid.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class InvalidPayloadLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Not a valid payload."
    }

}
