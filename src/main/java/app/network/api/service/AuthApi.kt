/*
 * Retrofit builds the implementation. Each suspend call POSTs its request object as the body and
 * returns the raw Response, so a non-2xx status comes back as an unsuccessful Response rather than
 * an exception.
 */
package app.network.api.service

import com.belsanix.locostudio.data.core.DeviceRequest
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.SocialLoginRequest
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sign-in API on the main host: OTP, social and WhatsApp sign-in, device registration, token
 * refresh and sign-out.
 */
interface AuthApi {
    /**
     * Paths have no leading slash, so they resolve under the base URL's path.
     */
    @POST("auth/signin/")
    suspend fun signIn(@Body request: SocialLoginRequest): Response<TokenResponse>

    @POST("auth/signin/prirador/")
    suspend fun signInPrirador(@Body request: PriraDorRequest): Response<TokenResponse>

    @POST("auth/otp/send/")
    suspend fun sendOtp(@Body request: SMSRequest): Response<JSONObject>

    @POST("auth/otp/verify/")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<TokenResponse>

    /**
     * Device registration also answers with a TokenResponse.
     */
    @POST("auth/device/")
    suspend fun registerDevice(@Body request: DeviceRequest): Response<TokenResponse>

    /**
     * Refresh and sign-out take the same RefreshTokenRequest body, but only refresh returns new
     * tokens.
     */
    @POST("auth/token/refresh/")
    suspend fun refreshToken(@Body request: RefreshTokenRequest): Response<TokenResponse>

    @POST("auth/signout/")
    suspend fun signOut(@Body request: RefreshTokenRequest): Response<JSONObject>
}
