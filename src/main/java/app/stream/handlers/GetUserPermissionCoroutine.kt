/*
 * Fetches the user's permissions through the view model's repository. It sets isRefreshing while
 * waiting, then posts (true, permissions) to permissionResult on success or (false, null) on an
 * API error.
 */
package app.stream.handlers

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.stream.StreamViewModel

class GetUserPermissionCoroutine(private val viewModel: StreamViewModel) {
    suspend fun invoke() {
        viewModel.isRefreshing.value = true
        val result = viewModel.ivoryRepository.fetchUserPermissions()
        if (result is Success) {
            // The response wraps its own data field, so the inner result.data.data is what gets
            // published.
            viewModel.permissionResult.value = Pair(true, result.data.data)
            viewModel.isRefreshing.value = false
        } else if (result is ApiError) {
            viewModel.permissionResult.value = Pair(false, null)
            viewModel.isRefreshing.value = false
        }
    }
}
