/*
 * Immutable value types for a parsed campaign push. PayloadParser fills every field, and
 * PushClickHandler reads only activityName to pick the screen to open.
 */
package app.push.moengage.model

import android.os.Bundle

/**
 * A campaign push as read from its payload (PayloadParser). activityName is the screen a tap
 * opens; null opens the app's launcher screen.
 */
class NotificationPayload(
    @JvmField val payload: Bundle,
    @JvmField val campaignId: String,
    @JvmField val content: NotificationText,
    @JvmField val bigPictureUrl: String?,
    @JvmField val channelId: String,
    @JvmField val activityName: String?,
    @JvmField val options: PayloadOptions,
    @JvmField val richPushOptions: RichPushOptions,
    @JvmField val campaign: Campaign
) {
    /**
     * Leaves out the raw bundle and the body text, so logging a payload prints only its
     * identifying fields.
     */
    override fun toString() =
        "NotificationPayload(campaignId=$campaignId, title=${content.title}, channelId=$channelId, activityName=$activityName)"
}

class NotificationText(@JvmField val title: String, @JvmField val text: String, @JvmField val summary: String)

/**
 * retainMedia is true only when the payload's retain key holds exactly "true".
 */
class PayloadOptions(@JvmField val retainMedia: Boolean)

/**
 * autoDismissTime is in seconds; -1 means the notification stays.
 */
class RichPushOptions(val isRichPush: Boolean, val hasHtmlContent: Boolean, val autoDismissTime: Long)

class Campaign(@JvmField val name: String)
