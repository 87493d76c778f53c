/*
 * Holds chat settings read from JSON by Gson field names and maps the raw chat_mode integer to a
 * ChatMode on each read. The other optional fields default to -1.
 */
package com.belsanix.locostudio.data.stream.chat

import com.google.gson.annotations.SerializedName
import app.stream.model.ChatMode

data class ChatConfig(
    @SerializedName("slow_mode_time")
    val slowModeTime: Int,
    @SerializedName("chat_mode")
    private val chatModeValue: Int = -1,
    @SerializedName("chat_cost")
    val chatCost: Int = -1,
    @SerializedName("sticker_only_mode_ends_in")
    val stickerOnlyEndsIn: Int = -1
) {
    // Unknown mode values fall back to everyone being allowed to chat
    val chatMode: ChatMode
        get() = when (chatModeValue) {
            10 -> ChatMode.ALL
            // Only 20 yields FOLLOWERS_ONLY, so the default -1 reads as ALL.
            20 -> ChatMode.FOLLOWERS_ONLY
            else -> ChatMode.ALL
        }
}
