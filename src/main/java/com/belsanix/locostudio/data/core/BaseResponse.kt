/*
 * Response wrapper: data and errorMessage have private setters with no writes here, and isSuccess
 * is always true.
 */
package com.belsanix.locostudio.data.core

class BaseResponse<T> {
    var data: T? = null
        private set

    var errorMessage: String? = null
        private set

    val isSuccess: Boolean

    init {
        isSuccess = true
    }
}
