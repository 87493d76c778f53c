/*
 * On invoke, builds a custom-action callback message that appends the payload directly after the
 * word Payload, so payload abc yields Payloadabc.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class CustomActionCallback(
    val listener: PushMessageListener,
    val payload: String
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} handleCustomAction() : Custom action callback. " +
                "Payload$payload"
    }

}
