/*
 * Declares the suspend authentication operations, each returning an ApiResult: sign-out, device
 * registration, sending and verifying an OTP, and PriraDor and social sign-in.
 */
package app.repository

import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.SocialLoginRequest
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import org.json.JSONObject

interface LoginRepository {
    suspend fun logout(request: RefreshTokenRequest): ApiResult<JSONObject>
    /**
     * Takes a bare token string, while every other operation here takes a request object.
     */
    suspend fun registerDevice(token: String): ApiResult<TokenResponse>
    suspend fun verifyOtp(request: VerifyOtpRequest): ApiResult<TokenResponse>
    suspend fun sendSMS(request: SMSRequest): ApiResult<JSONObject>
    suspend fun priraDorLogin(token: PriraDorRequest): ApiResult<TokenResponse>
    suspend fun login(request: SocialLoginRequest): ApiResult<TokenResponse>

}
