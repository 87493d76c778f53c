/*
 * Notification channel id, name and description, mapped from JSON keys id, name and desc.
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

class NotificationChannel(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("desc") val desc: String
)
