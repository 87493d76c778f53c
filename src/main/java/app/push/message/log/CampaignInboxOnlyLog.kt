/*
 * On invoke, builds a tag-prefixed message that the campaign goes to the inbox rather than the
 * notification drawer.
 */
package app.push.message.log

import com.moengage.pushbase.push.PushMessageListener

internal class CampaignInboxOnlyLog(val listener: PushMessageListener) : () -> Any {
    override fun invoke(): Any {
        return "${listener.tag} onMessageReceived() : Campaign need not be shown in notification" +
                " drawer. Will be saved in inbox."
    }

}
