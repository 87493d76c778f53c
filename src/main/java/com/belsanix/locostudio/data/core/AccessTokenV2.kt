/*
 * Holds the access and refresh tokens, the expiry value and a signup flag.
 */
package com.belsanix.locostudio.data.core

class AccessTokenV2(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val is_signup: Boolean
)
