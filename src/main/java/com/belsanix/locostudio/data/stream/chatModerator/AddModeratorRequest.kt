/*
 * Holds the streamer, stream and user to make a chat moderator.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class AddModeratorRequest(
    val streamer_uid: String,
    val user_uid: String,
    val stream_id: String,
)
