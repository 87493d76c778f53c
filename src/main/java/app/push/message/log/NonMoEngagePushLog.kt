/*
 * On invoke, builds a tag-prefixed message that a push not sent through MoEngage was received.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class NonMoEngagePushLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Non-MoEngage push received"
    }

}
