/*
 * Gson-mapped payload of a stream chat notification, carrying sticker-only end time, slow mode,
 * user block and followers-only updates; only offset is declared non-null.
 */
package com.belsanix.locostudio.data.stream.chat.sticker_only

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("sticker_only_chat_ends_at")
    val stickerOnlyChatEndsAt: Long?,
    @SerializedName("offset")
    val offset: Long,
    @SerializedName("slow_mode_time")
    val slowModeTime: Int?,
    @SerializedName("slow_mode_status")
    val slowModeStatus: Int?,
    @SerializedName("blocked_user_uid")
    val blockedUserUid: String?,
    @SerializedName("block_user_action")
    val blockUserAction: String?,
    @SerializedName("block_timeout_data")
    val blockTimeoutData: String?,

    @SerializedName("followers_only_update")
    val followersOnlyUpdate: Int?
)
