/*
 * On invoke, builds a tag-prefixed message for the notification-cleared callback.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class NotificationClearedLog(
    val listener: PushMessageListener
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onNotificationCleared() : Callback for notification cleared."
    }

}
