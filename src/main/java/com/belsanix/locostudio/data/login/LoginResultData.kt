/*
 * Outcome of a login attempt: a success flag, an optional token response and provider, and error
 * details.
 */
package com.belsanix.locostudio.data.login

import app.stream.model.LoginProvider

data class LoginResultData(
    val isSuccess : Boolean,
    val tokenResponse : TokenResponse?,
    val socialPlatform : LoginProvider?,
    val errorText: String = "Problem logging in at the moment",
    val errorCode: String? = null,
    val apiErrorText: String? = null
)
