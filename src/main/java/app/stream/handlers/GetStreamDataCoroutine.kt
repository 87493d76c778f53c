/*
 * Loads stream data through the view model's repository. It sets isRefreshing while the call runs,
 * then posts (true, data) to streamDataResult on success or (false, null) on an API error.
 */
package app.stream.handlers

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.stream.StreamViewModel

class GetStreamDataCoroutine(private val viewModel: StreamViewModel) {
    suspend fun invoke() {
        viewModel.isRefreshing.value = true
        val result = viewModel.ivoryRepository.fetchStreamData()
        if (result is Success) {
            viewModel.streamDataResult.value = Pair(true, result.data)
            viewModel.isRefreshing.value = false
        } else if (result is ApiError) {
            viewModel.streamDataResult.value = Pair(false, null)
            viewModel.isRefreshing.value = false
        }
    }
}
