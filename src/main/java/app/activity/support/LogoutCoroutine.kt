/*
 * Sends a logout request with the stored device token and device refresh token, and records the
 * outcome in the model's loggedOut flag.
 */
package app.activity.support

import app.chat.support.AppFlags
import app.chat.support.SessionManager

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.base.LogoutViewModel
import kotlinx.coroutines.CoroutineScope

internal class LogoutCoroutine(
    private val model: LogoutViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val response =
            model.loginRepositoryContract.logout(RefreshTokenRequest(SessionManager.deviceToken(), SessionManager.deviceRefreshToken() ?: ""))) {

            is Success -> model.loggedOut.value = true
            is ApiError -> {
                // An API error counts as logged out only when forceLogout is set and the exception
                // is an IvoryApiError with status 400. A non-Ivory exception or any other status
                // sets false.
                if (AppFlags.forceLogout && (response.exception as? IvoryApiError)?.statusCode == 400) {
                    model.loggedOut.value = true
                } else {
                    model.loggedOut.value = false
                }
            }
        }
    }
}
