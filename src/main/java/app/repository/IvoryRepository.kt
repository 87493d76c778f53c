/*
 * Implements StreamService by passing each call on the DashboardApi endpoint as a lambda to
 * safeApiCall, which returns an ApiResult. Most methods also pass a failure message; the
 * moderation and chat-config methods do not. The class holds no state of its own. fetchStreamData
 * and fetchUserPermissions also write their successful responses into deepLinkStore, so code that
 * reads those stored values sees nothing new until one of these calls has succeeded.
 */
package app.repository

import app.network.api.service.DashboardApi
import app.chat.support.SessionManager.deepLinkStore
import app.chat.support.SessionManager.safeApiCall
import com.belsanix.locostudio.data.core.ApiResult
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

/**
 * ivoryApi is the only dependency, so every remote call made here goes through this one
 * DashboardApi instance.
 */
class IvoryRepository(
    private val ivoryApi: DashboardApi
) : StreamService {

    /**
     * userId is not sent; the endpoint always returns the profile of the signed-in user.
     */
    override suspend fun fetchProfile(userId: String): ApiResult<BaseResponse<Profile>> {
        return safeApiCall({
            ivoryApi.getMyProfile()
        }, "Failed to fetch user profile")
    }

    /**
     * streamId is ignored; the manifest request takes no arguments, so every caller gets the same video
     * list.
     */
    override suspend fun fetchStreamVideos(streamId: String): ApiResult<List<Video>> {
        return safeApiCall({
            ivoryApi.getManifest()
        }, "Failed to launch Stream")
    }
    override suspend fun fetchStreamData(): ApiResult<StreamData> {
        return safeApiCall({
            // also hands safeApiCall the same response it got, so caching the body is a side
            // effect that does not change the result.
            ivoryApi.getUserSettings().also {
                // Caching happens only on a successful response with a non-null body, so a failed
                // call leaves the earlier stored defaults and key in place.
                if (it.isSuccessful) {
                    val streamData = it.body()
                    if (streamData != null) {
                        // Cache the stream defaults and the full ingest URL with key
                        deepLinkStore.streamDefault().set(streamData)
                        // The stored key joins the ingest URL and stream key with a slash: an
                        // ingestUrl of "X" and a streamKey of "K" are stored as "X/K".
                        deepLinkStore.streamerStreamKey().set("${streamData.ingestUrl}/${streamData.streamKey}")
                    }
                }
            }
        }, "Failed to get stream key")
    }

    /**
     * Updates existing defaults, while createStream creates them through a separate endpoint.
     * Both take the same multipart parts in the same order, and the API expects that order.
     */
    override suspend fun updateStream(
        thumbnail: MultipartBody.Part?,
        title: RequestBody?,
        description: RequestBody?,
        tags: RequestBody?,
        gameId: RequestBody?,
        language: RequestBody?
    ): ApiResult<StreamData> =
        safeApiCall({
            ivoryApi.updateUserSettings(
                thumbnail,
                title,
                description,
                tags,
                gameId,
                language
            )

        }, "Failed to update stream defaults")


    override suspend fun createStream(
        thumbnail: MultipartBody.Part?,
        title: RequestBody?,
        description: RequestBody?,
        tags: RequestBody?,
        gameId: RequestBody?,
        language: RequestBody?
    ): ApiResult<StreamData> {
        // Its error text mentions the thumbnail because thumbnail is the image part sent with the
        // settings.
        return safeApiCall({
            // Calls setUserSettings, unlike updateStream, which calls updateUserSettings with the
            // same arguments.
            ivoryApi.setUserSettings(
                thumbnail,
                title,
                description,
                tags,
                gameId,
                language
            )
        }, "Failed to upload stream thumbnail")
    }

    /**
     * Returns the paged response as the API gives it; no page is picked or merged here.
     */
    override suspend fun fetchGames(): ApiResult<PagedResponse<Game>> {
        return safeApiCall({
            ivoryApi.getAllGames()
        }, "Failed to fetch games")
    }

    /**
     * Like fetchGames, this request takes no filter or page arguments.
     */
    override suspend fun fetchTags(): ApiResult<PagedResponse<Tag>> {
        return safeApiCall({
            ivoryApi.getAllTags()
        }, "Failed to fetch tags")
    }

    override suspend fun submitReferral(body: ReferralRequest): ApiResult<JsonObject> {
        return safeApiCall({
            // The referral body is passed on unchanged, and the raw JsonObject reply is returned
            // without being parsed.
            ivoryApi.submitReferral(
                body
            )
        }, "Failed to apply referral")
    }

    override suspend fun updateProfile(body: UpdateProfileBody): ApiResult<JsonObject> {
        return safeApiCall({
            // The failure text asks the user to try again later, so it reads as a message meant
            // for display.
            ivoryApi.updateProfile(
                body
            )
        }, "Unable to update profile at the moment, please try again later")
    }

    override suspend fun updateChatConfig(chatConfigUpdate: ChatConfigUpdate): ApiResult<JsonObject> {
        return safeApiCall({
            // No failure message is passed, so safeApiCall's own default is used for this call, as
            // it is for the moderator, block-word and block-user calls below.
            ivoryApi.updateChatConfig(
                chatConfigUpdate
            )
        })
    }

    override suspend fun fetchUserPermissions(): ApiResult<BaseResponse<UserPermission>> {
        return safeApiCall({
            // As in fetchStreamData, the response is cached only when it is successful with a
            // non-null body, and it is then returned unchanged.
            ivoryApi.getPermissions().also {
                if (it.isSuccessful) {
                    val permissions = it.body()
                    if (permissions!=null) {
                        // Only the data field of the wrapper is stored, while callers still
                        // receive the whole BaseResponse.
                        deepLinkStore.userPermission().set(permissions.data)
                    }
                }
            }
        }, "Failed to fetch user permissions")
    }

    override suspend fun addModerator(request: AddModeratorRequest): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            // The adding and removing of moderators both return a ChatModeratorResponse, so
            // callers can handle both replies the same way.
            ivoryApi.addModerator(
                request
            )
        })
    }

    override suspend fun deleteModerator(request: DeleteModerator): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            ivoryApi.deleteModerator(request)
        })
    }

    override suspend fun addBlockWord(request: AddBlockWordRequest): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            // The request object goes to the API as given; nothing here checks the word or removes
            // duplicates.
            ivoryApi.addBlockWord(request)
        })
    }

    override suspend fun blockUser(user: BlockUser): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            // Blocking a user works like the other moderation calls: one request, no caching and
            // no failure message.
            ivoryApi.blockUser(user)
        })
    }

}
