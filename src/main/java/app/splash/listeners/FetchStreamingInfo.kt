package app.splash.listeners

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.splash.SplashViewModel

class FetchStreamingInfo(private val viewModel: SplashViewModel) {

    /**
     * An ApiError publishes Pair(false, null); any other non-success result leaves
     * missingInfoResult unchanged.
     */
    suspend operator fun invoke() {
        when (val result = viewModel.locoRepository.fetchStreamingMissingInfo()) {
            is Success -> {
                viewModel.missingInfoResult.value = Pair(true, result.data)
            }
            is ApiError -> {
                viewModel.missingInfoResult.value = Pair(false,null)
            }
            else -> {

            }
        }
    }
}
