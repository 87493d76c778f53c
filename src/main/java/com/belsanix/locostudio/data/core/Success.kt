/*
 * Successful ApiResult holding its data; covariance makes Success<Sub> an ApiResult<Super>.
 */
package com.belsanix.locostudio.data.core

data class Success<out T>(val data: T) : ApiResult<T>()
