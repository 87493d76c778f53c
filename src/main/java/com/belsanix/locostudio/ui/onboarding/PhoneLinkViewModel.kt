/*
 * Sends the OTP for linking a phone number and reports whether the send succeeded through
 * sendSmsSuccess. The number is kept in phoneNumber for later steps.
 */
package com.belsanix.locostudio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LocoRepositoryContract
import app.repository.StreamService
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LinkPhoneOtpRequest
import kotlinx.coroutines.launch

class PhoneLinkViewModel(
    internal val locoRepository: LocoRepositoryContract,
    internal val ivoryRepository: StreamService,
) :
    ViewModel() {

    val sendSmsSuccess = MutableLiveData<Boolean>()
    /**
     * Neither this nor linkInProgress is written in this class.
     */
    val linkPhoneResult = MutableLiveData<Pair<String, String?>>()
    val linkInProgress = MutableLiveData<Boolean>()
    /**
     * Set before the request, so it holds the number even when sending fails.
     */
    var phoneNumber: String? = null

    fun sendSms(number: String?, region: String?) = viewModelScope.launch {
        // A null number launches a coroutine that does nothing and posts no result. A null region
        // falls back to "IN".
        number?.let {
            phoneNumber = it
            when (locoRepository.linkPhoneSendOtp(
                LinkPhoneOtpRequest(
                    phoneNumber = number,
                    countryCode = region ?: "IN"
                )
            )) {
                is Success -> {
                    sendSmsSuccess.value = true
                }
                is ApiError -> {
                    sendSmsSuccess.value = false
                }
            }
        }
    }
}
