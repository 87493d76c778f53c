/*
 * Gson model of a log upload reply with message and success_code.
 */
package com.belsanix.locostudio.data.network

import com.google.gson.annotations.SerializedName

class LogResponse(
    @SerializedName("message")
    val message: String,
    @SerializedName("success_code")
    val successCode: String
)
