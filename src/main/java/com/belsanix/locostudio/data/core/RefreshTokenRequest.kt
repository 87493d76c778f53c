/*
 * Refresh request body carrying the old token, which may be null, and the refresh token.
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
        @field:SerializedName("old_token") val authToken: String?,
        @field:SerializedName("refresh_token") val authRefreshToken: String
)
