/*
 * Pairs a notification's raw type code with its payload, decoding the code through
 * NotificationMessageType on every read.
 */
package com.belsanix.locostudio.data.stream.chat.sticker_only

import com.google.gson.annotations.SerializedName

data class StreamNotificationChat(
    @SerializedName("message_type")
    val messageTypeValue: Int,
    @SerializedName("message")
    val message: Message
) {
    val messageType: NotificationMessageType
        get() = NotificationMessageType.get(messageTypeValue)
}
