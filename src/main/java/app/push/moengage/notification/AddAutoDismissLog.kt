/*
 * Builds, when invoked, a log message with the builder's tag and the payload's current
 * auto-dismiss time.
 */
package app.push.moengage.notification

class AddAutoDismissLog(private val notificationBuilder: NotificationBuilder) :
    Function0<String> {
    override fun invoke() =
        notificationBuilder.tag + " addAutoDismissIfAny() : Dismiss time: " + notificationBuilder.notificationPayload.richPushOptions.autoDismissTime

}
