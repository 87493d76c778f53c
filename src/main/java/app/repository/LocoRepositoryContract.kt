/*
 * Declares the suspend operations for avatars, the user profile, username checks, account linking,
 * language options, missing streaming info and scoped tokens, each returning an ApiResult around
 * the server payload. LocoRepository implements it by delegating every method to UserApi through
 * SessionManager.safeApiCall, so callers can depend on this interface alone.
 */
package app.repository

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

interface LocoRepositoryContract {
    /**
     * saveAvatar takes an AvatarInfo model while updateAvatar takes an OkHttp MultipartBody.Part.
     * Both yield a raw Gson JsonObject that callers must read field by field.
     */
    suspend fun saveAvatar(info: AvatarInfo): ApiResult<JsonObject>
    /**
     * The return type is java.util.ArrayList rather than a Kotlin List, so implementations must
     * produce that exact type.
     */
    suspend fun getAllAvatars(): ApiResult<ArrayList<AvatarInfo>>
    /**
     * linkVerifyOtpAndLink, linkPhoneSendOtp, linkSocial and linkThroughPriraDor all return
     * LinkPhoneResponse.
     */
    suspend fun linkVerifyOtpAndLink(request: VerifyOtpAndLinkPhoneRequest): ApiResult<LinkPhoneResponse>
    suspend fun getLanguages(): ApiResult<StreamDefaultOptions>
    suspend fun fetchUserProfile(): ApiResult<User>
    suspend fun verifyUserName(username : String): ApiResult<JsonObject>
    suspend fun linkPhoneSendOtp(request: LinkPhoneOtpRequest): ApiResult<LinkPhoneResponse>
    suspend fun fetchStreamingMissingInfo(): ApiResult<MissingInfo>
    suspend fun linkSocial(request: SocialLinkRequest): ApiResult<LinkPhoneResponse>
    suspend fun updateAvatar(part: MultipartBody.Part): ApiResult<JsonObject>
    suspend fun linkThroughPriraDor(request: PriraDorRequest): ApiResult<LinkPhoneResponse>
    /**
     * Exchanges a ScopeRequest for a TokenResponse.
     */
    suspend fun getTokenForScope(request: ScopeRequest): ApiResult<TokenResponse>
}
