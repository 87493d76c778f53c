/*
 * On invoke, builds a tag-prefixed log message saying a rich notification will be attempted.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class BuildRichLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Will try to build rich notification."
    }

}
