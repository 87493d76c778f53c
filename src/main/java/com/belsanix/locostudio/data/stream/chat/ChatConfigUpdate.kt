/*
 * Builds a chat settings update keyed by stream key. Callers set only the fields they change, and
 * the rest stay null.
 */
package com.belsanix.locostudio.data.stream.chat

import com.google.gson.annotations.SerializedName

data class ChatConfigUpdate(
    @SerializedName("stream_key")
    val streamKey: String
) {
    @SerializedName("slow_mode_time")
    var slowModeTime: Int? = null

    @SerializedName("chat_mode")
    var chatMode: Int? = null

    @SerializedName("sticker_chat_enable")
    var stickerChatEnable: Int? = null
}
