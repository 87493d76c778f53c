/*
 * Describes one logout with its cause; force defaults to false.
 */
package com.belsanix.locostudio.data.login

data class LogoutEvent(
    val cause: String,
    val force: Boolean = false
)
