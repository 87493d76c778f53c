/*
 * Same shape as LiveModerators, but its id and name fields carry a moderator_ prefix.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class Moderators(
    val moderator_user_id: String,
    val moderator_user_name: String,
    val moderator_type: String,
    val avatar_url: String?
)
