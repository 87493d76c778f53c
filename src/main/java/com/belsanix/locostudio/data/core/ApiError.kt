/*
 * Failure case of ApiResult carrying the exception; typed Nothing so it fits any ApiResult.
 */
package com.belsanix.locostudio.data.core

data class ApiError(val exception: Exception) : ApiResult<Nothing>()
