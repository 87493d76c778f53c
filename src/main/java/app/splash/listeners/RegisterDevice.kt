/*
 * Registers the device with the login repository and stores the returned tokens in SessionManager.
 * It then posts the outcome to the view model's tokenResult as a (succeeded, data) pair. Results
 * that are neither Success nor ApiError change no state.
 */
package app.splash.listeners

import app.chat.support.SessionManager
import com.google.gson.Gson
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.ui.splash.SplashViewModel

class RegisterDevice(
    private val viewModel: SplashViewModel,
    private val deviceId: String
) {

    suspend operator fun invoke() {

        when (val result = viewModel.loginRepositoryContract.registerDevice(deviceId)) {
            is Success -> {
                val tokenData = result.data
                Gson().toJson(tokenData)
                tokenData as TokenResponse
                // Type 2 tokens become the session auth tokens and clear cachedData; any other
                // type is kept as the device token pair instead.
                if (tokenData.tokenType == 2) { //if valid logged in user
                    SessionManager.preferenceStore.cachedData().set(null)
                    SessionManager.sessionStore.authToken().set(tokenData.token)
                    SessionManager.sessionStore.authRefreshToken()
                        .set(tokenData.refreshToken)
                    // A failed profile fetch is ignored, and tokenResult is still set to success
                    // below.
                    when (val userResponse =
                        viewModel.locoRepositoryContract.fetchUserProfile()) {
                        is Success -> {
                            SessionManager.saveUser(userResponse.data as User)
                        }
                        else -> {
                        }
                    }
                } else {
                    SessionManager.configStore.deviceToken()
                        .set(tokenData.token)
                    SessionManager.configStore.deviceRefreshToken()
                        .set(tokenData.refreshToken)
                }
                viewModel.tokenResult.value = Pair(true, result.data)
            }
            is ApiError -> {
                Gson().toJson(result.exception)
                // An IvoryApiError with code F001 leaves tokenResult untouched. Every other error,
                // including ones that are not IvoryApiError, posts (false, null).
                if ((result.exception as? IvoryApiError)?.errorCode != "F001") {
                    viewModel.tokenResult.value = Pair(false, null)
                }
            }
            else -> {

            }
        }
    }
}
