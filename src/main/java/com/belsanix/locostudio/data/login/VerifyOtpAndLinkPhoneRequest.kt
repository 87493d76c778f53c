/*
 * Request body that Gson writes as phone and code, for verifying an OTP and linking the phone.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

data class VerifyOtpAndLinkPhoneRequest(
    @SerializedName("phone")
    private val phoneNumber: String,

    @SerializedName("code")
    private val otp: String,
)
