/*
 * Adds a moderator through the view model's repository and reports either success or the error
 * text on that view model's LiveData. It is a suspend function of CoroutineScope, so it can be
 * passed to launch.
 */
package app.chat.moderator

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.CoroutineScope
import com.belsanix.locostudio.data.stream.chatModerator.AddModeratorRequest

@Suppress("BlockingMethodInNonBlockingContext")
internal class AddModeratorCoroutine(
    private val viewModel: ChatModeratorViewModel,
    private val request: AddModeratorRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val result = viewModel.ivoryRepo.addModerator(request)) {
            is Success -> {
                // Posts fixed text rather than anything from the response; the response data is
                // not read.
                viewModel.moderatorAdded.postValue("Done")
                viewModel.operationSucceeded.postValue(true)
            }
            is ApiError -> {
                viewModel.addModeratorError.postValue((result.exception as? IvoryApiError)?.message ?: "something went wrong")
            }
        }
    }
}
