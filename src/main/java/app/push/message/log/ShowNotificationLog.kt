/*
 * On invoke, builds a tag-prefixed message that a notification will be shown; no colon follows
 * onMessageReceived().
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class ShowNotificationLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() Will try to show notification."
    }

}
