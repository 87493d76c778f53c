/*
 * Holds the LiveData that the chat-moderation actions report into, and runs two of those actions
 * itself; the coroutine classes in this package read its repositories and post to its fields. Each
 * action runs on Dispatchers.IO and posts either its result or an error string. On success it may
 * also post true to operationSucceeded, a flag shared by every action except the chat config
 * update.
 */
package app.chat.moderator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chatModerator.BlockUser
import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings
import app.repository.ChatDataSource
import app.repository.StreamService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatModeratorViewModel(val ivoryRepo: StreamService, val chatRepo: ChatDataSource) : ViewModel() {

    /**
     * Holds the username, timeout and server response of the last successful block.
     */
    val blockUserResult = MutableLiveData<Triple<String, Int, ChatModeratorResponse?>>()
    val addBlockWordResult = MutableLiveData<Pair<String, ChatModeratorResponse?>?>()
    val addBlockWordError = MutableLiveData<String>()
    val blockUserError = MutableLiveData<String>()
    val timeoutTimings = MutableLiveData<List<TimeoutTimings>?>()
    val deleteChatError = MutableLiveData<String>()
    /**
     * Pairs the locally edited message with the server's reply text.
     */
    val deleteChatResult = MutableLiveData<Pair<MessageResponse?, String?>>()
    val operationSucceeded = MutableLiveData<Boolean>()
    val moderatorAdded = MutableLiveData<String>()
    val addModeratorError = MutableLiveData<String>()
    val chatConfigMessage = MutableLiveData<String>()
    val chatConfigError = MutableLiveData<String>()
    val moderatorResponse = MutableLiveData<ChatModeratorResponse?>()
    val deleteModeratorError = MutableLiveData<String>()

    /**
     * Each call builds a new scope, so the returned Job is the caller's only handle for cancelling
     * or awaiting this work.
     */
    fun blockUser(blockUser: BlockUser, username: String, timeout: Int): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            when (val message = ivoryRepo.blockUser(blockUser)) {
                is Success -> {
                    blockUserResult.postValue(Triple(username, timeout, message.data))
                    operationSucceeded.postValue(true)
                }
                is ApiError -> {
                    blockUserError.postValue(
                        (message.exception as? IvoryApiError)?.message ?: "something went wrong")
                }
            }
        }
    }

    fun updateChatConfig(chatConfigUpdate: ChatConfigUpdate, message: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            when (val result = ivoryRepo.updateChatConfig(chatConfigUpdate)) {
                is Success -> {
                    // Without a caller-supplied message, show the server's "message" field
                    chatConfigMessage.postValue(message?.let {
                        message
                    } ?: kotlin.run {
                        // When data is null, the safe-call chain yields null and toString() turns
                        // it into the literal text "null", which is then posted.
                        result.data?.get("message")?.asString.toString()
                    })
                }
                is ApiError -> {
                    // Unlike the other actions, this posts fixed text and drops the exception's
                    // own message.
                    chatConfigError.postValue("Unable to update configuration")
                }
            }
        }
    }
}
