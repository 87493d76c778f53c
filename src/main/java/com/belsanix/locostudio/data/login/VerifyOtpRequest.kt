/*
 * Request body that Gson writes as phone, code and fixed client fields. The client fields sit in
 * the class body, so equals and copy ignore them.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
    @SerializedName("phone")
    private val phoneNumber: String,

    @SerializedName("code")
    private val otp: String
) {
    @SerializedName("client_id")
    val clientId: String = "YOUR_CLIENT_ID"

    @SerializedName("client_secret")
    val clientSecret: String = "YOUR_CLIENT_SECRET"
}
