/*
 * Sealed result root; the shown subclasses are Success with data and ApiError with an exception.
 */
package com.belsanix.locostudio.data.core

sealed class ApiResult<out T>
