/*
 * On invoke, builds a message that the campaign cannot be shown, naming SDK disablement or push
 * opt-out as the cause.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class CannotShowLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Cannot show campaign. Either SDK is disabled" +
                " or push is opted out."
    }

}
