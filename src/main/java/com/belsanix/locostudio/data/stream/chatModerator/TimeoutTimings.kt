/*
 * Pairs a text label with an integer value; both are required.
 */
package com.belsanix.locostudio.data.stream.chatModerator

data class TimeoutTimings(
    val label: String,
    val value: Int
)
