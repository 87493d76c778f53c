/*
 * On invoke, builds the same dismissNotificationAfterClick() header text as DismissAfterClick,
 * with no further detail.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class DismissAfterClickFallback(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} dismissNotificationAfterClick() : "
    }

}
