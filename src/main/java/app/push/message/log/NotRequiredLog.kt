/*
 * On invoke, builds a tag-prefixed message that no notification is required for this push.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class NotRequiredLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Notification not required."
    }

}
