package com.belsanix.locostudio.data.login

import c.g.c.d0.b as SerializedName

/**
 * The fields are private but are still serialized under the "phone" and "code" keys.
 */
data class VerifyOtpAndLinkPhoneRequest(
    @SerializedName("phone")
    private val phoneNumber: String,

    @SerializedName("code")
    private val otp: String,
)
