/*
 * A plain class rather than a data class, so equality compares references; only reason may be
 * null.
 */
package com.belsanix.locostudio.data.stream.chatModerator

class DeleteModerator(
    val streamer_uid: String,
    val user_uid: String,
    val reason: String?,
    val stream_id: String
)
