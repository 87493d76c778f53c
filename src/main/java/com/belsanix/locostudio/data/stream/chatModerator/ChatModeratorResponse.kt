/*
 * Holds one required message string and nothing else.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class ChatModeratorResponse(
    val message: String
)
