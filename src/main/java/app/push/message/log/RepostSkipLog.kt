/*
 * On invoke, builds a tag-prefixed message that re-posting the notification is not required.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class RepostSkipLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : re-posting not required."
    }

}
