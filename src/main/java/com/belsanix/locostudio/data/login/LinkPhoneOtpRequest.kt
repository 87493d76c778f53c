/*
 * Request body with phone and country; Gson serializes the private fields by reflection.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

data class LinkPhoneOtpRequest(
    @SerializedName("phone")
    private val phoneNumber: String,
    @SerializedName("country")
    private val countryCode : String
)
