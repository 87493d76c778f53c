/*
 * Request body that pairs phone and country with fixed client_id and client_secret values.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

data class SMSRequest (
    @SerializedName("phone")
    private val phoneNumber: String,
    @SerializedName("country")
    private val countryCode : String
) {
    /**
     * Because these are declared in the class body, they are left out of the data class equals,
     * hashCode and toString.
     */
    @SerializedName("client_id")
    val clientId = "YOUR_CLIENT_ID"

    @SerializedName("client_secret")
    val clientSecret = "YOUR_CLIENT_SECRET"
}
