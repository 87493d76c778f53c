/*
 * Retrofit turns each suspend function into one HTTP call against the base URL and returns the raw
 * Response, so callers check isSuccessful and the body themselves. Reads are GETs and profile
 * edits use PATCH. The two settings calls send the same six multipart parts, one by POST and one
 * by PATCH. The moderation calls share ChatModeratorResponse as their result type.
 */
package app.network.api.service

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
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Streamer dashboard API: profile, stream settings (ingest URL and key), games, tags, permissions,
 * chat configuration and moderation. The settings parts are all optional; a null part is not sent.
 */
interface DashboardApi {
    @GET("profile/me/")
    suspend fun getMyProfile(): Response<BaseResponse<Profile>>

    /**
     * The update answers with a loose JsonObject, while the read answers with a typed
     * BaseResponse<Profile>.
     */
    @PATCH("profile/me/")
    suspend fun updateProfile(@Body body: UpdateProfileBody): Response<JsonObject>

    /**
     * streams/ returns a bare list of Video, with no BaseResponse or paging wrapper.
     */
    @GET("streams/")
    suspend fun getManifest(): Response<List<Video>>

    @GET("settings/")
    suspend fun getUserSettings(): Response<StreamData>

    @Multipart
    @POST("settings/")
    suspend fun setUserSettings(
        @Part thumbnail: MultipartBody.Part?,
        @Part("title") title: RequestBody?,
        @Part("description") description: RequestBody?,
        @Part("tags") tags: RequestBody?,
        @Part("game_uid") gameId: RequestBody?,
        @Part("language") language: RequestBody?
    ): Response<StreamData>

    /**
     * Sends the same parts as setUserSettings to the same settings/ path, with PATCH instead of
     * POST.
     */
    @Multipart
    @PATCH("settings/")
    suspend fun updateUserSettings(
        @Part thumbnail: MultipartBody.Part?,
        @Part("title") title: RequestBody?,
        @Part("description") description: RequestBody?,
        @Part("tags") tags: RequestBody?,
        @Part("game_uid") gameId: RequestBody?,
        @Part("language") language: RequestBody?
    ): Response<StreamData>

    /**
     * Games and tags arrive wrapped in PagedResponse rather than as plain lists.
     */
    @GET("games/")
    suspend fun getAllGames(): Response<PagedResponse<Game>>

    @GET("tags/")
    suspend fun getAllTags(): Response<PagedResponse<Tag>>

    @POST("referral/")
    suspend fun submitReferral(@Body request: ReferralRequest): Response<JsonObject>

    @POST("chat/config/")
    suspend fun updateChatConfig(@Body request: ChatConfigUpdate): Response<JsonObject>

    @GET("permissions/")
    suspend fun getPermissions(): Response<BaseResponse<UserPermission>>

    @POST("moderators/")
    suspend fun addModerator(@Body request: AddModeratorRequest): Response<ChatModeratorResponse>

    @HTTP(method = "DELETE", path = "moderators/", hasBody = true)
    suspend fun deleteModerator(@Body request: DeleteModerator): Response<ChatModeratorResponse>

    @POST("blocked_words/")
    suspend fun addBlockWord(@Body request: AddBlockWordRequest): Response<ChatModeratorResponse>

    @POST("blocked_users/")
    suspend fun blockUser(@Body request: BlockUser): Response<ChatModeratorResponse>
}
