/*
 * Runs phone-OTP and social logins through LoginRepository and passes every login response to
 * handleLoginResult. That function stores the session tokens, requests user permissions, loads and
 * saves the user profile, refreshes the MQTT client and publishes the outcome on LiveData. sendSms
 * records the phone number that verifyOtp sends and that handleLoginResult writes onto the loaded
 * user, so in the OTP flow it runs first. Each request is launched in viewModelScope and is
 * cancelled with the ViewModel.
 */
package com.belsanix.locostudio.ui.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.stream.model.LoginProvider
import com.belsanix.locostudio.network.socket.MqttClient
import app.repository.LocoRepository
import app.repository.LoginRepository
import app.repository.StreamService
import app.chat.support.SessionManager
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LoginResultData
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.SocialLoginRequest
import com.belsanix.locostudio.data.login.TokenResponse
import com.belsanix.locostudio.data.login.TruecallerInfo
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import com.belsanix.locostudio.data.user.User
import com.truecaller.android.sdk.TrueProfile
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel(
    internal val loginRepository: LoginRepository,
    internal val locoRepository: LocoRepository,
    private val ivoryRepository: StreamService,
    private val mqttClient: MqttClient
) : ViewModel() {
    /**
     * Set by sendSms before its request goes out, even if that request then fails; verifyOtp sends
     * an empty string while it is null.
     */
    var phone: String? = null
    val loginResult = MutableLiveData<LoginResultData>()
    val smsSent = MutableLiveData<Boolean>()
    val verificationFailed = MutableLiveData<Boolean>()
    val user = MutableLiveData<User>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Handled as a non-OTP login, so failures surface on loginResult and errorMessage rather than
     * verificationFailed.
     */
    fun login(token: String, socialPlatform: LoginProvider) = viewModelScope.launch {
        val response = loginRepository.login(
            request = SocialLoginRequest(
                token = token,
                socialPlatform = socialPlatform.code
            )
        )
        handleLoginResult(response, false, socialPlatform)
    }

    /**
     * Copies the Truecaller profile field by field and sends it with an empty token, so the
     * request carries the profile data, including payload and signature, instead of a token. The
     * copy happens on the calling thread before the coroutine is launched.
     */
    fun loginWithTruecaller(trueProfile: TrueProfile, socialPlatform: LoginProvider): Job {
        val request = SocialLoginRequest(
            token = "",
            socialPlatform = socialPlatform.code
        )
        val truecallerInfo = TruecallerInfo("")
        truecallerInfo.accessToken = trueProfile.accessToken
        truecallerInfo.avatarUrl = trueProfile.avatarUrl
        truecallerInfo.city = trueProfile.city
        truecallerInfo.companyName = trueProfile.companyName
        truecallerInfo.countryCode = trueProfile.countryCode
        truecallerInfo.email = trueProfile.email
        truecallerInfo.facebookId = trueProfile.facebookId
        truecallerInfo.firstName = trueProfile.firstName
        truecallerInfo.gender = trueProfile.gender
        truecallerInfo.isAmbassador = trueProfile.isAmbassador
        truecallerInfo.isBusiness = trueProfile.isBusiness
        truecallerInfo.isSimChanged = trueProfile.isSimChanged
        truecallerInfo.isTrueName = trueProfile.isTrueName
        truecallerInfo.jobTitle = trueProfile.jobTitle
        truecallerInfo.lastName = trueProfile.lastName
        truecallerInfo.payload = trueProfile.payload
        truecallerInfo.phoneNumber = trueProfile.phoneNumber
        truecallerInfo.requestNonce = trueProfile.requestNonce
        truecallerInfo.signature = trueProfile.signature
        truecallerInfo.signatureAlgorithm = trueProfile.signatureAlgorithm
        truecallerInfo.street = trueProfile.street
        truecallerInfo.twitterId = trueProfile.twitterId
        truecallerInfo.url = trueProfile.url
        // Only the country part of the profile's locale is sent.
        truecallerInfo.userLocale = trueProfile.userLocale.country
        truecallerInfo.verificationMode = trueProfile.verificationMode
        truecallerInfo.verificationTimestamp = trueProfile.verificationTimestamp
        truecallerInfo.zipcode = trueProfile.zipcode
        request.truecallerInfo = truecallerInfo
        return viewModelScope.launch {
            val response = loginRepository.login(request = request)
            handleLoginResult(response, false, socialPlatform)
        }
    }

    fun sendSms(phone: String?, countryCode: String?) = viewModelScope.launch {
        // A null phone ends the coroutine before anything is stored or sent; a null countryCode
        // falls back to "IN".
        phone ?: return@launch
        this@LoginViewModel.phone = phone
        val response = loginRepository.sendSMS(
            request = SMSRequest(
                countryCode = countryCode ?: "IN",
                phoneNumber = phone
            )
        )
        // A result that is neither Success nor ApiError leaves smsSent unchanged.
        if (response is Success) {
            smsSent.value = true
        } else if (response is ApiError) {
            smsSent.value = false
        }
    }

    fun verifyOtp(otp: String) = viewModelScope.launch {
        val response = loginRepository.verifyOtp(
            request = VerifyOtpRequest(
                phone ?: "",
                otp
            )
        )
        // Passing true makes any failure set verificationFailed, and no platform is recorded in
        // the LoginResultData.
        handleLoginResult(response, true)
    }

    companion object {
        // Stores the session tokens and loads the user profile; the tokens are cleared again if that fails.
        internal suspend fun LoginViewModel.handleLoginResult(
            result: ApiResult<*>,
            isOtp: Boolean,
            platform: LoginProvider? = null
        ) {
            when (result) {
                is Success<*> -> {
                    // A Success here must carry a TokenResponse; any other data type throws a
                    // ClassCastException.
                    val tokenResponse = result.data as TokenResponse
                    // A null or blank token counts as a failure only in the OTP flow; for social
                    // logins nothing is published.
                    if (!tokenResponse.token.isNullOrBlank()) {
                        with(SessionManager.preferences) {
                            authToken().set(tokenResponse.token)
                            refreshToken().set(tokenResponse.refreshToken)
                            ivoryRepository.fetchUserPermissions()
                        }
                        // The tokens are saved before this fetch and the permissions call are
                        // made.
                        val response = locoRepository.fetchUserProfile()
                        if (response is Success<*>) {
                            (response.data as User).let {
                                // For social logins this is null unless sendSms ran earlier in
                                // this ViewModel.
                                it.phone = phone
                                SessionManager.saveUser(it)
                            }
                            // The MQTT client is updated only after the user is saved, and
                            // loginResult is published last.
                            mqttClient.updateClient()
                            loginResult.value = LoginResultData(true, tokenResponse, platform)
                        } else if (response is ApiError) {
                            // Clearing both tokens undoes the earlier save, so a failed profile
                            // load leaves no stored tokens.
                            with(SessionManager.preferences) {
                                authToken().set(null)
                                refreshToken().set(null)
                            }
                            Log.d("Login", response.exception.toString())
                            loginResult.value = LoginResultData(false, null, socialPlatform = platform)
                            // Becomes null when the exception is not an IvoryApiError.
                            errorMessage.value = (response.exception as? IvoryApiError)?.errorCode
                        }
                    } else if (isOtp) {
                        verificationFailed.value = true
                    }
                }
                is ApiError -> {
                    // In the OTP flow errorMessage changes only when an error code exists, and
                    // loginResult is left unchanged.
                    if (isOtp) {
                        val errorCode = (result.exception as? IvoryApiError)?.errorCode
                        verificationFailed.value = true
                        if (errorCode != null) {
                            errorMessage.value = errorCode
                        }
                    } else {
                        result.exception.printStackTrace()
                        errorMessage.value = result.exception.message
                        loginResult.value = LoginResultData(false, null, socialPlatform = platform)
                        // This second write replaces the message set above with the error code, or
                        // with null for exceptions that are not IvoryApiError.
                        errorMessage.value = (result.exception as? IvoryApiError)?.errorCode
                    }
                }
            }
        }
    }
}
