/*
 * On invoke, builds a tag-prefixed message that a silent push was received and handling returns.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class SilentPushLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Silent push, returning"
    }

}
