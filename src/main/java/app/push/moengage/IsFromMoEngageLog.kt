/*
 * Builds, on each invoke, a log prefix that starts with the payload's campaign id.
 */
package app.push.moengage

import app.push.moengage.model.NotificationPayload

class IsFromMoEngageLog(private val payload: NotificationPayload) : Function0<String> {
    override fun invoke(): String {
        return "${payload.campaignId} isFromMoEngagePlatform() : "
    }

}
