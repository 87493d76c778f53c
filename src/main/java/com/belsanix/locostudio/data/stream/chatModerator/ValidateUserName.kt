/*
 * Carries a message, an integer is_available and a user_uid, all non-null.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class ValidateUserName(
    val message: String,
    val is_available: Int,
    val user_uid: String
)
