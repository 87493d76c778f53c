/*
 * Implements LoginRepository by forwarding each request to AuthApi inside
 * SessionManager.safeApiCall, which receives the call as a lambda plus a message string chosen per
 * operation. No state is kept apart from the injected AuthApi, so the methods can be called in any
 * order.
 */
package app.repository

import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.DeviceRequest
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.SocialLoginRequest
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import org.json.JSONObject

class LoginRepositoryImpl(private val loginApi: AuthApi) : LoginRepository {

    /**
     * Sign-out passes the refresh token request to AuthApi.signOut, and the result is a JSONObject
     * rather than a token.
     */
    override suspend fun logout(request: RefreshTokenRequest): ApiResult<JSONObject> = SessionManager.safeApiCall({
        loginApi.signOut(request)
    }, "couldn't logout at the moment")
    /**
     * Unlike the other operations, this one passes an empty message to safeApiCall.
     */
    override suspend fun registerDevice(token: String): ApiResult<TokenResponse> =
        SessionManager.safeApiCall({
            // Only the push token is set; every other field keeps its default.
            loginApi.registerDevice(
                DeviceRequest(
                    pushToken = token
                )
            )
        }, "")

    /**
     * verifyOtp, priraDorLogin and login share one message, so all three sign-in paths report
     * failures the same way.
     */
    override suspend fun verifyOtp(request: VerifyOtpRequest): ApiResult<TokenResponse> =
        SessionManager.safeApiCall({ loginApi.verifyOtp(request) }, "Unable to login at the moment, please try again later")

    override suspend fun sendSMS(request: SMSRequest):
            ApiResult<JSONObject> =
        SessionManager.safeApiCall({
            // sendSMS maps to the sendOtp endpoint, and the request is passed through unchanged.
            loginApi.sendOtp(request)
        }, "Not able to send otp")

    override suspend fun priraDorLogin(token: PriraDorRequest): ApiResult<TokenResponse> =
        SessionManager.safeApiCall({
            loginApi.signInPrirador(token)
        }, "Unable to login at the moment, please try again later")

    /**
     * Social sign-in goes through AuthApi.signIn and yields the same TokenResponse type as the OTP
     * and PriraDor paths.
     */
    override suspend fun login(request: SocialLoginRequest): ApiResult<TokenResponse> =
        SessionManager.safeApiCall({ loginApi.signIn(request) }, "Unable to login at the moment, please try again later")
}
