/*
 * API error body read by Gson. It is also a RuntimeException whose message is errorMessage, so it
 * can be thrown directly. statusCode is read from either "statusCode" or "status_code".
 */
package com.belsanix.locostudio.data.core

import com.google.gson.annotations.SerializedName

class IvoryApiError(
    @field:SerializedName("message") val errorMessage: String = "Problem occurred while performing action",
    @field:SerializedName("error_code") val errorCode: String = "IV1",
    @field:SerializedName("statusCode", alternate = ["status_code"]) val statusCode: Int = -1,
    @field:SerializedName("code") val code: String = "VALIDATION_ERROR",
    @field:SerializedName("retryable") val retryable: Boolean = false,
) : RuntimeException(errorMessage) {
}
