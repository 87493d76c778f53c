/*
 * Declares the chat calls for a stream, looked up by its id: fetching history, fetching the
 * current chat, and deleting a message. Each call suspends and returns its response inside
 * ApiResult.
 */
package app.repository

import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.stream.chat.ChatResponse
import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat

interface ChatDataSource {
    suspend fun fetchStreamChatHistoryForStreamer(streamId: String): ApiResult<ChatResponse>
    suspend fun fetchStreamChatForStreamer(streamId: String): ApiResult<ChatResponse>

    suspend fun deleteChat(streamId: String, chat: DeleteChat):  ApiResult<ChatModeratorResponse>
}
