/*
 * On invoke, builds a dismissal message from the campaign name and notification id given at
 * construction; for campaign Sale and id 7 it ends with dismiss notification: Sale Notification
 * id: 7.
 */
package app.push.message.log

import app.push.moengage.model.NotificationPayload
import com.moengage.pushbase.push.PushMessageListener

internal class DismissAfterClickWithId(
    val listener: PushMessageListener,
    val notification: NotificationPayload,
    val notificationId: Int
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} dismissNotificationAfterClick() : " +
                "dismiss notification: ${notification.campaign.name} Notification id: $notificationId"
    }

}
