/*
 * Response that Gson reads; message and error_code stay null when their keys are absent.
 */
package com.belsanix.locostudio.data.login

import com.google.gson.annotations.SerializedName

class LinkPhoneResponse(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error_code")
    val error_code: String? = null
)
