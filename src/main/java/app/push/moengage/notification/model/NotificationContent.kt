package app.push.moengage.notification.model

/**
 * The text a notification shows, after any HTML in the payload is rendered.
 */
class NotificationContent(val title: CharSequence, val text: CharSequence, val summary: CharSequence)
