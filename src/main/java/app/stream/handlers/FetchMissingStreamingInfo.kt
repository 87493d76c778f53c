/*
 * Fetches the missing streaming info for the stream screen and posts a (succeeded, data) pair to
 * missingInfoResult. Results that are neither Success nor ApiError leave it as it was.
 */
package app.stream.handlers

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.stream.StreamViewModel

class FetchMissingStreamingInfo(private val viewModel: StreamViewModel) {

    suspend operator fun invoke() {
        when (val result = viewModel.locoRepository.fetchStreamingMissingInfo()) {
            is Success -> {
                viewModel.missingInfoResult.value = Pair(true, result.data)
            }
            is ApiError -> {
                viewModel.missingInfoResult.value = Pair(false, null)
            }
            else -> {

            }
        }
    }
}
