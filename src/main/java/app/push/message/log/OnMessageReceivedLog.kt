/*
 * On invoke, builds the bare tag-prefixed onMessageReceived() marker message with no detail.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class OnMessageReceivedLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived()"
    }

}
