/*
 * On invoke, builds a tag-prefixed dismissNotificationAfterClick() message header with no further
 * detail.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class DismissAfterClick(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} dismissNotificationAfterClick() : "
    }

}
