/*
 * Builds a log prefix from the builder's tag for addActionButtonToNotification messages.
 */
package app.push.moengage.notification

class AddActionButtonLog(private val notificationBuilder: NotificationBuilder) :
    Function0<String> {
    override fun invoke() =
        notificationBuilder.tag + " addActionButtonToNotification() : "

}
