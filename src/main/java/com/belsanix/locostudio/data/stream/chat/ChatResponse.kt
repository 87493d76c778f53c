/*
 * Holds one chat payload with new messages, messages to replace and optional counters. The lists
 * default to empty, but their types still allow null.
 */
package com.belsanix.locostudio.data.stream.chat

import com.google.gson.annotations.SerializedName

data class ChatResponse(
    @SerializedName("chats")
    val chats: List<MessageResponse>? = emptyList(),
    @SerializedName("replace_chats")
    val replace_chats: List<MessageResponse>? = emptyList(),
    @SerializedName("window")
    val window: Long? = null,
    @SerializedName("acu")
    val acu: Int? = null,
    @SerializedName("live_moderator_count")
    val liveModeratorCount: Int? = null
)
