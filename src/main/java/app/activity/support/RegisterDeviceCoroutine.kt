package app.activity.support

import app.chat.support.SessionManager

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.ui.base.LogoutViewModel

internal class RegisterDeviceCoroutine(
    private val model: LogoutViewModel,
    private val token : String?
) {
    suspend operator fun invoke() {
        when (val response = model.loginRepositoryContract.registerDevice(
            token ?: ""
        )) {
            is Success -> {
                val data = response.data as TokenResponse
                // As in the splash's RegisterDevice, token type 2 is a signed-in user's and replaces
                // the auth tokens, leaving the user in place; any other type is stored as a device
                // token and clears the stored user.
                if (data.tokenType != 2) {
                    SessionManager.userPreferences.user().set(null)
                    SessionManager.devicePreferences.deviceToken().set(data.token)
                    SessionManager.devicePreferences.deviceRefreshToken().set(data.refreshToken)
                } else {
                    SessionManager.authPreferences.authToken().set(data.token)
                    SessionManager.authPreferences.authRefreshToken().set(data.refreshToken)
                }

                // Reconnects the MQTT client after storing tokens, so the new connection uses the
                // updated credentials.
                model.mqttClient.reconnect()
                model.tokenResult.value = Pair(true, response.data)
            }

            is ApiError -> {
                // On failure, stored tokens are left unchanged and no reconnect happens.
                model.tokenResult.value = Pair(false, null)
            }
        }
    }
}
