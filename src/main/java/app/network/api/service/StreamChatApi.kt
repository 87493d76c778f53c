/*
 * Each call puts the stream id into the {streamId} path segment, which Retrofit URL-encodes.
 */
package app.network.api.service

import com.belsanix.locostudio.data.stream.chat.ChatResponse
import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Chat API of a stream: the streamer's chat history, the live chat window and deleting a message.
 */
interface StreamChatApi {
    /**
     * History and live chat differ only by the history/ segment, and both return ChatResponse.
     */
    @GET("streams/{streamId}/chats/history/")
    suspend fun getStreamHistory(@Path("streamId") streamId: String): Response<ChatResponse>

    @GET("streams/{streamId}/chats/")
    suspend fun getStreamChat(@Path("streamId") streamId: String): Response<ChatResponse>

    /**
     * Deleting uses POST to a delete/ path with the DeleteChat body.
     */
    @POST("streams/{streamId}/chats/delete/")
    suspend fun deleteChat(@Path("streamId") streamId: String, @Body chat: DeleteChat): Response<ChatModeratorResponse>
}
