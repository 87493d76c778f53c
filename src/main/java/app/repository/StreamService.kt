/*
 * Declares the suspending operations for a streamer's stream, profile and chat moderation, and
 * each returns its response inside ApiResult. Permission and profile fetches come wrapped in
 * BaseResponse, while games and tags come as PagedResponse. Creating and updating a stream both
 * take multipart form parts: an optional thumbnail file part plus text fields sent as RequestBody.
 * Every moderation call shares ChatModeratorResponse as its result type.
 */
package app.repository

import com.belsanix.locostudio.data.core.ApiResult
import com.google.gson.JsonObject
import com.belsanix.locostudio.data.core.BaseResponse
import com.belsanix.locostudio.data.core.PagedResponse
import com.belsanix.locostudio.data.login.ReferralRequest
import com.belsanix.locostudio.data.stream.Game
import com.belsanix.locostudio.data.stream.StreamData
import com.belsanix.locostudio.data.stream.Tag
import com.belsanix.locostudio.data.stream.Video
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate
import com.belsanix.locostudio.data.stream.chatModerator.AddBlockWordRequest
import com.belsanix.locostudio.data.stream.chatModerator.AddModeratorRequest
import com.belsanix.locostudio.data.stream.chatModerator.BlockUser
import com.belsanix.locostudio.data.stream.chatModerator.ChatModeratorResponse
import com.belsanix.locostudio.data.stream.chatModerator.DeleteModerator
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.data.user.UserPermission
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface StreamService {
    suspend fun fetchStreamData(): ApiResult<StreamData>

    /**
     * Takes the stream id and returns a plain list of videos, not a paged response.
     */
    suspend fun fetchStreamVideos(streamId:String): ApiResult<List<Video>>

    suspend fun fetchUserPermissions(): ApiResult<BaseResponse<UserPermission>>

    suspend fun fetchProfile(userId:String): ApiResult<BaseResponse<Profile>>

    suspend fun fetchGames(): ApiResult<PagedResponse<Game>>

    suspend fun fetchTags(): ApiResult<PagedResponse<Tag>>

    /**
     * Moderator changes take only a request body, with no separate stream id argument. Adding and
     * deleting use different request types.
     */
    suspend fun addModerator(
        request: AddModeratorRequest
    ): ApiResult<ChatModeratorResponse>

    suspend fun deleteModerator(
        request: DeleteModerator
    ): ApiResult<ChatModeratorResponse>

    /**
     * All six parts are nullable, so a caller may leave out any field it does not set.
     */
    suspend fun updateStream(
        thumbnail: MultipartBody.Part?,
        title: RequestBody?,
        description: RequestBody?,
        tags: RequestBody?,
        gameId: RequestBody?,
        language: RequestBody?
    ): ApiResult<StreamData>

    /**
     * Takes the same six nullable parts as updateStream and also returns the resulting StreamData.
     */
    suspend fun createStream(
        thumbnail: MultipartBody.Part?,
        title: RequestBody?,
        description: RequestBody?,
        tags: RequestBody?,
        gameId: RequestBody?,
        language: RequestBody?
    ): ApiResult<StreamData>

    suspend fun addBlockWord(
        request: AddBlockWordRequest
    ): ApiResult<ChatModeratorResponse>

    suspend fun blockUser(
        user: BlockUser
    ): ApiResult<ChatModeratorResponse>

    /**
     * These three calls return ApiResult<JsonObject> rather than a typed response model.
     */
    suspend fun updateProfile(
        body: UpdateProfileBody
    ): ApiResult<JsonObject>

    suspend fun submitReferral(
        body: ReferralRequest
    ): ApiResult<JsonObject>

    suspend fun updateChatConfig(
       chatConfigUpdate: ChatConfigUpdate
    ) : ApiResult<JsonObject>




}
