/*
 * Implements LocoRepositoryContract by forwarding each of its twelve suspend methods to one
 * matching UserApi call on locoApi. Every call is wrapped in a lambda and handed to
 * SessionManager.safeApiCall, so the request runs only when safeApiCall invokes it, and the
 * payload comes back wrapped in an ApiResult. The class keeps no state besides locoApi and imposes
 * no order on its calls.
 */
package app.repository

import app.chat.support.SessionManager
import app.network.api.service.UserApi
import com.google.gson.JsonObject
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.ScopeRequest
import com.belsanix.locostudio.data.login.LinkPhoneOtpRequest
import com.belsanix.locostudio.data.login.LinkPhoneResponse
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.login.VerifyOtpAndLinkPhoneRequest
import com.belsanix.locostudio.data.stream.StreamDefaultOptions
import com.belsanix.locostudio.data.user.AvatarInfo
import com.belsanix.locostudio.data.user.MissingInfo
import com.belsanix.locostudio.data.user.SocialLinkRequest
import com.belsanix.locostudio.data.user.User
import okhttp3.MultipartBody

import java.util.ArrayList

/**
 * locoApi is the only dependency, so passing in a different UserApi changes where every request
 * goes.
 */
class LocoRepository(private val locoApi: UserApi) : LocoRepositoryContract {

    /**
     * Sends the AvatarInfo through uploadAvatar as a model, unlike updateAvatar, which uploads a
     * MultipartBody.Part.
     */
    override suspend fun saveAvatar(info: AvatarInfo): ApiResult<JsonObject> = SessionManager.safeApiCall({ locoApi.uploadAvatar(info) })

    override suspend fun getAllAvatars(): ApiResult<ArrayList<AvatarInfo>> = SessionManager.safeApiCall({ locoApi.getAvatars() })

    /**
     * Despite its name, this calls linkPhone. The OTP itself is requested separately by
     * linkPhoneSendOtp through linkPhoneOtp.
     */
    override suspend fun linkVerifyOtpAndLink(request: VerifyOtpAndLinkPhoneRequest): ApiResult<LinkPhoneResponse> = SessionManager.safeApiCall({ locoApi.linkPhone(request) })

    override suspend fun getLanguages(): ApiResult<StreamDefaultOptions> = SessionManager.safeApiCall({ locoApi.getLanguageOptions() })

    /**
     * This is one of four methods, along with verifyUserName, updateAvatar and getTokenForScope,
     * that pass a message string to safeApiCall as a second argument.
     */
    override suspend fun fetchUserProfile(): ApiResult<User> = SessionManager.safeApiCall(
        { locoApi.getMeProfile() },
        "Failed to fetch user",
    )

    /**
     * The username goes unchanged to checkUsername; nothing here trims it or rejects an empty
     * value.
     */
    override suspend fun verifyUserName(username: String): ApiResult<JsonObject> = SessionManager.safeApiCall(
        { locoApi.checkUsername(username) },
        "Problem verifying username",
    )

    override suspend fun linkPhoneSendOtp(request: LinkPhoneOtpRequest): ApiResult<LinkPhoneResponse> = SessionManager.safeApiCall({ locoApi.linkPhoneOtp(request) })

    override suspend fun fetchStreamingMissingInfo(): ApiResult<MissingInfo> = SessionManager.safeApiCall({ locoApi.getMissingInfo() })

    override suspend fun linkSocial(request: SocialLinkRequest): ApiResult<LinkPhoneResponse> = SessionManager.safeApiCall({ locoApi.linkSocial(request) })

    override suspend fun updateAvatar(part: MultipartBody.Part): ApiResult<JsonObject> = SessionManager.safeApiCall(
        { locoApi.uploadAvatarMultipart(part) },
        "Unable to update profile picture at the moment, please try again later",
    )

    /**
     * Maps to linkPhonePrirador and shares LinkPhoneResponse with linkSocial and both
     * phone-linking calls.
     */
    override suspend fun linkThroughPriraDor(request: PriraDorRequest): ApiResult<LinkPhoneResponse> = SessionManager.safeApiCall({ locoApi.linkPhonePrirador(request) })

    override suspend fun getTokenForScope(request: ScopeRequest): ApiResult<TokenResponse> = SessionManager.safeApiCall(
        { locoApi.getScopeToken(request) },
        "Not able to Access dashboard at the moment",
    )
}
