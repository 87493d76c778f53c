/*
 * Fetches the missing streaming info for the splash screen and posts it to the view model's
 * missingInfoResult as a (succeeded, data) pair. Results that are neither Success nor ApiError
 * leave it unchanged.
 */
package app.splash.listeners

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.splash.SplashViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The user-info step of the splash (SplashLoginObserver launches it for a signed-in user).
 */
class FetchStreamingInfo(private val viewModel: SplashViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; this only forwards to the no-argument invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val result = viewModel.locoRepositoryContract.fetchStreamingMissingInfo()) {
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
