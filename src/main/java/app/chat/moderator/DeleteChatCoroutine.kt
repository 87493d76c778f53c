/*
 * Deletes one chat message on the server. On success it rewrites the caller's MessageResponse in
 * place into a deleted-message placeholder, then posts it together with the server's reply text.
 * It is a suspend function of CoroutineScope, so it can be passed to launch, and it reports
 * through the view model's LiveData.
 */
package app.chat.moderator

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.CoroutineScope
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat

@Suppress("BlockingMethodInNonBlockingContext")
internal class DeleteChatCoroutine(
    private val viewModel: ChatModeratorViewModel,
    private val streamId: String,
    private val deleteChat: DeleteChat,
    private val messageResponse: MessageResponse?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (val result = viewModel.chatRepo.deleteChat(streamId, deleteChat)) {
            is Success -> {
                android.util.Log.i("deleteChat", " success -> ${result.data}")
                // Mark the message as deleted, keeping its original text
                messageResponse?.message?.originalMsg = messageResponse?.message?.message
                // This overwrite must follow the copy above; otherwise originalMsg would receive
                // the placeholder text instead of the original.
                messageResponse?.message?.message = "This message is deleted by the moderator"
                messageResponse?.message?.type = 20
                // The same mutated instance is posted, so any other holder of this object also
                // sees the change. A null messageResponse still posts a pair whose first element
                // is null.
                viewModel.deleteChatResult.postValue(Pair(messageResponse, result.data.message))
                viewModel.operationSucceeded.postValue(true)
                android.util.Log.i("deleteChat after messageResponse changed ", " success -> $messageResponse")
            }
            is ApiError -> {
                viewModel.deleteChatError.postValue(
                    (result.exception as? IvoryApiError)?.message ?: "something went wrong")
            }
        }
    }
}
