/*
 * Retrofit implements each suspend function as one request and returns the raw Response, leaving
 * status and body checks to callers. Most calls post a request object or GET a resource. The
 * avatar upload comes in two forms, JSON and multipart.
 */
package app.network.api.service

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
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * User account API on the main host (base URL ends in /v3/): profile, avatars, phone and social
 * linking, and scoped tokens. postJsonToUrl takes a full URL for calls to other hosts.
 */
interface UserApi {
    @POST("user/avatar/")
    suspend fun uploadAvatar(@Body info: AvatarInfo): Response<JsonObject>

    @GET("user/avatars/")
    suspend fun getAvatars(): Response<ArrayList<AvatarInfo>>

    @POST("user/phone/link/")
    suspend fun linkPhone(@Body request: VerifyOtpAndLinkPhoneRequest): Response<LinkPhoneResponse>

    @GET("config/languages/")
    suspend fun getLanguageOptions(): Response<StreamDefaultOptions>

    /**
     * Relative paths join the base URL: a base ending in /v3/ plus "user/me/" gives
     * .../v3/user/me/, while a leading slash would drop /v3/.
     */
    @GET("user/me/")
    suspend fun getMeProfile(): Response<User>

    /**
     * The username is sent as ?username=..., URL-encoded by Retrofit.
     */
    @GET("user/username/check/")
    suspend fun checkUsername(@Query("username") username: String): Response<JsonObject>

    @POST("user/phone/otp/")
    suspend fun linkPhoneOtp(@Body request: LinkPhoneOtpRequest): Response<LinkPhoneResponse>

    @GET("user/missing_info/")
    suspend fun getMissingInfo(): Response<MissingInfo>

    @POST("user/social/link/")
    suspend fun linkSocial(@Body request: SocialLinkRequest): Response<LinkPhoneResponse>

    @Multipart
    @POST("user/avatar/upload/")
    suspend fun uploadAvatarMultipart(@Part part: MultipartBody.Part): Response<JsonObject>

    @POST("user/phone/prirador/")
    suspend fun linkPhonePrirador(@Body request: PriraDorRequest): Response<LinkPhoneResponse>

    /**
     * Scope tokens come back as the same TokenResponse that the sign-in calls use.
     */
    @POST("auth/scope_token/")
    suspend fun getScopeToken(@Body request: ScopeRequest): Response<TokenResponse>

    @POST
    suspend fun postJsonToUrl(@Body body: JsonObject, @Url url: String): Response<JsonObject>
}
