/*
 * One channel's notification toggle, keyed by channel_id; enabled defaults to true.
 */
package com.belsanix.locostudio.data.user

import com.google.gson.annotations.SerializedName

data class NotificationPreferences(@SerializedName("channel_id") val channelId: String,
                                   @SerializedName("is_enabled") val enabled: Boolean = true)
