/*
 * Adds one word to a block list through the view model's repository and reports the outcome on
 * that view model's LiveData. Because it is a suspend function of CoroutineScope, it can be passed
 * straight to launch; that entry ignores the scope and runs the no-argument invoke.
 */
package app.chat.moderator

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.CoroutineScope
import com.belsanix.locostudio.data.stream.chatModerator.AddBlockWordRequest

@Suppress("BlockingMethodInNonBlockingContext")
internal class AddBlockWordCoroutine(
    private val viewModel: ChatModeratorViewModel,
    private val request: AddBlockWordRequest,
    private val word: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val result = viewModel.ivoryRepo.addBlockWord(request)) {
            is Success -> {
                // The word is posted together with the server response, so observers know which
                // word the result belongs to.
                viewModel.addBlockWordResult.postValue(Pair(word, result.data))
                viewModel.operationSucceeded.postValue(true)
            }
            is ApiError -> {
                // Falls back to the generic text when the exception is not an IvoryApiError or has
                // no message.
                viewModel.addBlockWordError.postValue((result.exception as? IvoryApiError)?.message ?: "something went wrong")
            }
        }
    }

}
