package app.repository

import app.network.api.service.DashboardApi
import app.utils.deepLinkStore
import app.utils.safeApiCall
import c.g.c.t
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
import m.b0
import m.f0

/**
 * Repository over DashboardApi; every call goes through safeApiCall, so network failures come back
 * as ApiResult values instead of thrown exceptions.
 */
class IvoryRepository(
    private val ivoryApi: DashboardApi
) : StreamService {

    /**
     * userUid is not sent; the endpoint always returns the profile of the signed-in user.
     */
    override suspend fun getUserProfile(userUid: String): ApiResult<BaseResponse<Profile>> {
        return safeApiCall({
            ivoryApi.getMyProfile()
        }, "Failed to fetch user profile")
    }

    /**
     * uid is ignored; the manifest request takes no arguments, so every caller gets the same video
     * list.
     */
    override suspend fun fetchVideo(uid: String): ApiResult<List<Video>> {
        return safeApiCall({
            ivoryApi.getManifest()
        }, "Failed to launch Stream")
    }
    override suspend fun getStreamData(): ApiResult<StreamData> {
        return safeApiCall({
            // The response is cached before safeApiCall wraps it, so the stores change only on a
            // successful response with a non-null body; on failure they keep their previous
            // values.
            ivoryApi.getUserSettings().also {
                if (it.isSuccessful) {
                    val streamData = it.body()
                    if (streamData != null) {
                        // Cache the stream defaults and the full ingest URL with key
                        deepLinkStore.streamDefault.value = streamData
                        deepLinkStore.streamerStreamKey.value = "${streamData.ingestUrl}/${streamData.streamKey}"
                    }
                }
            }
        }, "Failed to get stream key")
    }

    /**
     * Updates existing defaults, while setStreamData creates them through a separate endpoint.
     * Both take the same multipart parts in the same order, and the API expects that order.
     */
    override suspend fun updateStreamData(
        data: b0.c_2,
        title: f0,
        description: f0,
        tags: f0,
        category: f0,
        isPrivate: f0
    ): ApiResult<StreamData> =
        safeApiCall({
            ivoryApi.updateUserSettings(
                data,
                title,
                description,
                tags,
                category,
                isPrivate
            )

        }, "Failed to update stream defaults")


    override suspend fun setStreamData(
        data: b0.c_2,
        title: f0,
        description: f0,
        tags: f0,
        category: f0,
        isPrivate: f0,
    ): ApiResult<StreamData> {
        // Its error text mentions the thumbnail because data is the image part sent with the
        // settings.
        return safeApiCall({
            ivoryApi.setUserSettings(
                data,
                title,
                description,
                tags,
                category,
                isPrivate
            )
        }, "Failed to upload stream thumbnail")
    }

    override suspend fun getAllGames(): ApiResult<PagedResponse<Game>> {
        return safeApiCall({
            ivoryApi.getAllGames()
        }, "Failed to fetch games")
    }

    override suspend fun getAllStreamTags(): ApiResult<PagedResponse<Tag>> {
        return safeApiCall({
            ivoryApi.getAllTags()
        }, "Failed to fetch tags")
    }

    override suspend fun applyReferral(request: ReferralRequest): ApiResult<t> {
        return safeApiCall({
            ivoryApi.submitReferral(
                request
            )
        }, "Failed to apply referral")
    }

    override suspend fun updateProfile(request: UpdateProfileBody): ApiResult<t> {
        return safeApiCall({
            ivoryApi.updateProfile(
                request
            )
        }, "Unable to update profile at the moment, please try again later")
    }

    override suspend fun updateChatConfig(request: ChatConfigUpdate): ApiResult<t> {
        // No custom message is passed, so safeApiCall falls back to its own default error text;
        // the same holds for the moderator and block calls below.
        return safeApiCall({
            ivoryApi.updateChatConfig(
                request
            )
        })
    }

    override suspend fun getUserPermission(): ApiResult<BaseResponse<UserPermission>> {
        return safeApiCall({
            // As with stream data, permissions are published to deepLinkStore only on success, and
            // the unwrapped data field is stored, not the wrapper.
            ivoryApi.getPermissions().also {
                if (it.isSuccessful) {
                    val permissions = it.body()
                    if (permissions!=null) {
                        deepLinkStore.userPermission.value = permissions.data
                    }
                }
            }
        }, "Failed to fetch user permissions")
    }

    override suspend fun addModerator(moderator: AddModeratorRequest): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            ivoryApi.addModerator(
                moderator
            )
        })
    }

    override suspend fun deleteModerator(moderator: DeleteModerator): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            ivoryApi.deleteModerator(moderator)
        })
    }

    override suspend fun addBlockWord(word: AddBlockWordRequest): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            ivoryApi.addBlockWord(word)
        })
    }

    /**
     * The parameter name word is kept, but it carries the user to block.
     */
    override suspend fun blockUser(word: BlockUser): ApiResult<ChatModeratorResponse> {
        return safeApiCall({
            ivoryApi.blockUser(word)
        })
    }

}
