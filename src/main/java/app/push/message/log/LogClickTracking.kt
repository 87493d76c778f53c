/*
 * On invoke, builds a tag-prefixed logNotificationClicked() message that a click will be tracked.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class LogClickTracking(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} logNotificationClicked() : Will track click"
    }

}
