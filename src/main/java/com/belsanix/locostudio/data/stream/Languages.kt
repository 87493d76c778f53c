package com.belsanix.locostudio.data.stream

/**
 * Data class holding a display label and its integer code.
 */
data class Languages(
    val label: String,
    val value: Int
)
