/*
 * Label paired with an integer value, and equality compares both fields.
 */
package com.belsanix.locostudio.data.stream

data class Language(
    val label: String,
    val value: Int
)
