/*
 * On invoke, builds a tag-prefixed message that metadata required to display the push is missing.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class MissingMetaLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : required meta to display push is missing"
    }

}
