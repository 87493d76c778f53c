/*
 * Names the acting user, the blocked user, streamer and stream; timeout and reason default to
 * null.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class BlockUser(
    val streamer_uid: String,
    val actor_user_uid: String,
    val user_uid: String,
    val stream_id: String,
    val block_chats: Int,
    val timeout: Int? = null,//optional,
    val reason: String? = null,//optional,
)
