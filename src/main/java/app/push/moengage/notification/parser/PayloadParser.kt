/*
 * Maps the flat string keys of a campaign bundle onto NotificationPayload. Every optional field
 * gets a default, so parse always builds a complete payload.
 */
package app.push.moengage.notification.parser

import android.os.Bundle
import sdk.core.internal.model.SdkInstance
import app.push.moengage.model.Campaign
import app.push.moengage.model.NotificationPayload
import app.push.moengage.model.NotificationText
import app.push.moengage.model.PayloadOptions
import app.push.moengage.model.RichPushOptions

/**
 * Reads a campaign push from its payload. Missing texts become empty, a blank image url or
 * activity becomes null, a missing channel is "push_notification", a dismiss time that is not a
 * positive number is -1, and the flags are true only for "true".
 */
class PayloadParser(private val sdkInstance: SdkInstance) {

    fun parse(payload: Bundle): NotificationPayload {
        // Read first because it also names a campaign that has no gcm_campaign_name key.
        val campaignId = payload.getString("gcm_campaign_id", "")
        // Worked cases: a dismiss time of "30" gives 30, while "0", "-5" and "abc" all give -1; a
        // channel of "  " gives "push_notification"; a payload with no campaign name is named by
        // its campaign id.
        return NotificationPayload(
            payload,
            campaignId,
            NotificationText(
                payload.getString("gcm_title", ""),
                payload.getString("gcm_text", ""),
                payload.getString("gcm_summary", "")
            ),
            payload.getString("gcm_image_url")?.takeIf { it.isNotBlank() },
            payload.getString("gcm_channel_id")?.takeIf { it.isNotBlank() } ?: "push_notification",
            payload.getString("gcm_activity_name")?.takeIf { it.isNotBlank() },
            PayloadOptions(payload.getString("gcm_retain_media") == "true"),
            RichPushOptions(
                payload.getString("gcm_rich_push") == "true",
                payload.getString("gcm_html") == "true",
                payload.getString("gcm_dismiss_time")?.toLongOrNull()?.takeIf { it > 0 } ?: -1L
            ),
            Campaign(payload.getString("gcm_campaign_name", campaignId))
        )
    }
}
