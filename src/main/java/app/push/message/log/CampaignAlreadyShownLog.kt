/*
 * On invoke, builds a message that an already-shown campaign is ignored, reading its campaign id
 * from the listener only at that moment.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class CampaignAlreadyShownLog(
    val listener: PushMessageListener
) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Campaign already shown, ignoring. " +
                "campaign-id: ${listener.notificationPayload.campaignId}"
    }

}
