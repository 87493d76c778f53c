/*
 * Registers this device with the given token through the login repository. It sets isRefreshing
 * during the call, then posts (true, response) to tokenResult on success or (false, null) on an
 * API error.
 */
package app.stream.handlers

import com.google.gson.Gson
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.stream.StreamViewModel

class RegisterDeviceCoroutine(
    private val viewModel: StreamViewModel, private val token: String
) {
    suspend fun invoke() {
        viewModel.isRefreshing.value = true
        val result = viewModel.loginRepository.registerDevice(token)
        if (result is Success) {
            val json = Gson().toJson(result.data)
            // isRefreshing is cleared before tokenResult is set, so observers reacting to the
            // result already see refreshing off.
            viewModel.isRefreshing.value = false
            viewModel.tokenResult.value = Pair(true, result.data)
        } else if (result is ApiError) {
            val json = Gson().toJson(result.exception)
            viewModel.isRefreshing.value = false
            viewModel.tokenResult.value = Pair(false, null)
        }
    }
}
