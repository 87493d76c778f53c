/*
 * Holds onboarding results as LiveData for the UI to observe. Each public method launches its own
 * coroutine in viewModelScope, calls a repository, and maps Success or ApiError onto one of the
 * LiveData fields. Avatar upload, username check and referral are handed to continuation objects
 * that receive this view model. That is why the repositories are internal rather than private.
 * Calls run independently, so results arrive in completion order rather than call order.
 */
package com.belsanix.locostudio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.stream.model.LoginProvider
import app.onboarding.ui.ApplyReferralContinuation
import app.onboarding.ui.UpdateAvatarContinuation
import app.onboarding.ui.VerifyUserNameContinuation
import app.repository.LocoRepositoryContract
import app.repository.StreamService
import com.google.gson.JsonObject
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.data.user.MissingInfo
import com.belsanix.locostudio.data.user.SocialLinkRequest
import com.belsanix.locostudio.data.user.UpdateProfileBody
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class OnBoardingViewModel(
    internal val locoRepository: LocoRepositoryContract,
    internal val ivoryRepository: StreamService,
) : ViewModel() {

    /**
     * The flag separates failure, which gives (false, null), from a success whose data may itself
     * be null.
     */
    val missingInfoResult = MutableLiveData<Pair<Boolean, MissingInfo?>>()
    /**
     * Only failures land here, as a message plus the provider. Successes go to linkSocialMessage
     * with a string resource id and the display name.
     */
    val linkSocialResult = MutableLiveData<Pair<String, LoginProvider>> ()
    val linkSocialMessage = MutableLiveData<Triple<String?, Int, LoginProvider>>()
    val profileUpdateResult = MutableLiveData<Pair<JsonObject, String>>()
    val profileUpdateError = MutableLiveData<String?>()
    /**
     * Not written by this class; continuations or other holders of the view model fill it.
     */
    val profile = MutableLiveData<JsonObject?>()

    /**
     * The pending fields and phoneLinkResult are not set in this class. They carry values between
     * screens for code that holds this view model.
     */
    val pendingToken = MutableLiveData<String?>()
    val pendingPhone = MutableLiveData<String?>()
    val pendingEmail = MutableLiveData<String?>()
    val phoneLinkResult = MutableLiveData<Pair<String?, String?>>()
    val pendingCountry = MutableLiveData<String?>()

    fun checkMissingInfoForStreaming() = viewModelScope.launch {
        when (val result = locoRepository.fetchStreamingMissingInfo()) {
            is Success -> {
                missingInfoResult.value = Pair(true, result.data)
            }
            is ApiError -> {
                missingInfoResult.value = Pair(false, null)
            }
        }
    }

    fun linkAccount(displayName:String?, idToken: String, socialPlatform: LoginProvider) = viewModelScope.launch {
        // OTP_LESS sends only the token through a PriraDorRequest. Every other provider sends its
        // code plus the token as a SocialLinkRequest.
        val result = if(socialPlatform != LoginProvider.OTP_LESS)
            locoRepository.linkSocial(SocialLinkRequest(socialPlatform.code, idToken))
        else
            locoRepository.linkThroughPriraDor(PriraDorRequest(idToken))
        when (result) {
            is Success -> {
                // A Success whose error_code is non-blank still counts as a failure. For example,
                // an error_code of "I013" routes the server message, or the default text, to
                // linkSocialResult.
                if(result.data.error_code.isNullOrBlank()) {
                    linkSocialMessage.value = Triple(displayName, R.string.linked_successfully, socialPlatform)
                }else {
                    linkSocialResult.value = Pair(result.data.message ?: "Error linking your account", socialPlatform)
                }
            }
            is ApiError -> {
                // The error code I013 maps to a provider-specific message: "Email already exist!"
                // for GOOGLE or FB, and "Phone number already exist!" for PHONE. Other providers
                // and other codes use the server message or the default. An exception that is not
                // an IvoryApiError always gives the default.
                val error = if (result.exception is IvoryApiError) {
                    when {
                        (result.exception as IvoryApiError).errorCode == "I013" -> {
                            when (socialPlatform) {
                                LoginProvider.GOOGLE, LoginProvider.FB -> "Email already exist!"
                                LoginProvider.PHONE -> "Phone number already exist!"
                                else -> {
                                    (result.exception as IvoryApiError).message ?: "Error linking your account"
                                }
                            }
                        }
                        else -> {
                            (result.exception as IvoryApiError).message ?: "Error linking your account"
                        }
                    }
                } else {
                    "Error linking your account"
                }
                linkSocialResult.value = Pair(error, socialPlatform)
            }
        }
    }

    /**
     * The source is passed through unchanged, so observers can tell which screen asked for the
     * update.
     */
    fun updateProfile(updateProfileBody: UpdateProfileBody, source: String) = viewModelScope.launch {
        when (val result = ivoryRepository.updateProfile(updateProfileBody)) {
            is Success -> {
                profileUpdateResult.value = Pair(result.data, source)
            }
            is ApiError -> {
                // An exception that is not an IvoryApiError, or one without a message, posts null.
                profileUpdateError.value = (result.exception as? IvoryApiError)?.message
            }
        }
    }

    fun uploadAvatar(avatar: MultipartBody.Part) = viewModelScope.launch {
        // Running inside viewModelScope means the continuation's work is cancelled when the view
        // model is cleared.
        UpdateAvatarContinuation(this@OnBoardingViewModel, avatar)()
    }

    fun verifyUsername(username: String) = viewModelScope.launch {
        VerifyUserNameContinuation(this@OnBoardingViewModel, username)()
    }

    fun applyReferralCode(referralCode: String) = viewModelScope.launch {
        ApplyReferralContinuation(this@OnBoardingViewModel, referralCode)()
    }
}
