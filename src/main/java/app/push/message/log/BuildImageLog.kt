/*
 * On invoke, builds a tag-prefixed log message saying an image notification is being built.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class BuildImageLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Build image notification."
    }

}
