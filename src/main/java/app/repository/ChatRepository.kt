/*
 * Implements ChatDataSource by forwarding each call to the injected StreamChatApi with its
 * arguments unchanged. Every request goes through SessionManager.safeApiCall, which produces the
 * ApiResult that callers receive. The class keeps no state beyond the API reference.
 */
package app.repository

import app.chat.support.SessionManager
import app.network.api.service.StreamChatApi
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.stream.chat.ChatResponse
import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat

class ChatRepository(
    private val chatApi: StreamChatApi

) : BaseRepository(), ChatDataSource {

    override suspend fun fetchStreamChatHistoryForStreamer(streamId: String): ApiResult<ChatResponse> {
        // safeApiCall takes the request as a lambda rather than its result, so the call runs
        // inside the wrapper.
        return SessionManager.safeApiCall({
            chatApi.getStreamHistory(streamId)
        })
    }

    override suspend fun fetchStreamChatForStreamer(streamId: String): ApiResult<ChatResponse> {
        // Same wrapping as the history fetch, but against the API's stream chat call.
        return SessionManager.safeApiCall({
            chatApi.getStreamChat(streamId)
        })
    }

    override suspend fun deleteChat(
        streamId: String,
        chat: DeleteChat
    ): ApiResult<ChatModeratorResponse> {
        return SessionManager.safeApiCall({
            // Named arguments pass streamId and the DeleteChat body to the API method's parameters
            // of the same names.
            chatApi.deleteChat(
                streamId = streamId,
                chat = chat
            )
        })
    }


}
