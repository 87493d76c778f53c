/*
 * Pairs a required chat_id with a required stream_uid; neither may be null.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class DeleteChat(
    val chat_id: String,
    val stream_uid: String
)
