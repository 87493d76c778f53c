/*
 * Holds the streamer, stream, acting user and word to block in chat.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class AddBlockWordRequest(
    val streamer_uid: String,
    val word: String,
    val actor_user_uid: String,
    val stream_id: String,
)
