/*
 * On invoke, builds a tag-prefixed onCreateNotification() log header ending in a colon and space,
 * with no detail.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class CreateNotificationLog(
    val listener: PushMessageListener
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onCreateNotification() : "
    }

}
