/*
 * Request body that pairs a requested scope with the refresh token.
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

data class ScopeRequest(
        @field:SerializedName("scope") val scope: String,
        @field:SerializedName("refresh_token") val refreshToken: String
)
