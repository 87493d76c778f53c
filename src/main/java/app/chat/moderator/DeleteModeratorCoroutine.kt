/*
 * Removes a moderator through the view model's repository and publishes either the returned
 * moderator data or an error text on that view model's LiveData. It is a suspend function of
 * CoroutineScope, so it can be passed to launch.
 */
package app.chat.moderator

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.CoroutineScope
import com.belsanix.locostudio.data.stream.chatModerator.DeleteModerator

@Suppress("BlockingMethodInNonBlockingContext")
internal class DeleteModeratorCoroutine(
    private val viewModel: ChatModeratorViewModel,
    private val moderator: DeleteModerator
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val result = viewModel.ivoryRepo.deleteModerator(moderator)) {
            is Success -> {
                // A success with null data posts nothing, not even operationSucceeded, so
                // observers see no change.
                result.data?.let {
                    viewModel.moderatorResponse.postValue(it)
                    viewModel.operationSucceeded.postValue(true)
                }
            }
            is ApiError -> {
                viewModel.deleteModeratorError.postValue((result.exception as? IvoryApiError)?.message ?: "something went wrong")
            }
        }
    }

}
