/*
 * Describes one moderator by uid, name and type; avatar_url alone may be null.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class LiveModerators(
    val user_uid: String,
    val user_name: String,
    val moderator_type: String,
    val avatar_url: String?
)
