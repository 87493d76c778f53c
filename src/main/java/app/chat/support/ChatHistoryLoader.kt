/*
 * Loads a stream's chat history once into the helper's LiveData, then starts a repeating poll for
 * new chats, even when the history call fails. The helper's connected flag stops a second start,
 * and the poll loop's job is kept in chatJob.
 */
package app.chat.support

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun getChatHistory(streamId: String?, viewModel: ChatHelper) {
    // Returns without doing anything for a null id or once connected is set, so repeated calls
    // never start a second poll loop.
    if (streamId == null || viewModel.connected) return

        when (val result = viewModel.chatRepository.fetchStreamChatHistoryForStreamer(streamId)) {
            is Success -> {
                // Items reach the UI when their message is supported, or all items when
                // versionCheckLazy holds true. A null chat list leaves the LiveData null.
                val history = result.data.chats

                // send history to UI
                viewModel.chatHistoryLiveData.value =
                    history?.filter { it.message?.isSupported() == true || viewModel.versionCheckLazy.value == true }?.toMutableList()

                // send diamond notifications
                history?.filter {
                    // Only supported diamond-sticker messages go out, each posted as its own value
                    // of the notification LiveData.
                    it.message?.isSupported() == true && it.message?.sticker?.isDiamond == true
                }?.forEach { viewModel.chatNotificationLiveData.value = it }

                viewModel.connected = true

                viewModel.chatJob = viewModel.viewModelScope.launch {
                    delay(viewModel.reconnectDelayMillis)
                    // Loops until viewModelScope or chatJob is cancelled. Each tick launches
                    // getChats in viewModelScope, not as a child of chatJob, so a slow fetch never
                    // holds back the next tick and cancelling chatJob leaves in-flight fetches
                    // running.
                    while (true) {
                        viewModel.viewModelScope.launch { viewModel.getChats(streamId) }
                        delay(viewModel.reconnectDelayMillis)
                    }
                }
            }
            is ApiError -> {
                // history load failed – start polling anyway to get live messages
                viewModel.connected = true
                viewModel.chatJob = viewModel.viewModelScope.launch {
                    delay(viewModel.reconnectDelayMillis)
                    while (true) {
                        viewModel.viewModelScope.launch { viewModel.getChats(streamId) }
                        delay(viewModel.reconnectDelayMillis)
                    }
                }
            }
        }
}
