package com.belsanix.locostudio.ui.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.main.core.repository.AccountRepository
import app.repository.StreamService
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LinkPhoneOtpRequest
import kotlinx.coroutines.launch

class PhoneLinkViewModel(
    private val locoRepository: AccountRepository,
    private val ivoryRepositoryContract: StreamService,
) :
    ViewModel() {

    val sendSmsSuccess = MutableLiveData<Boolean>()
    val linkPhoneResult = MutableLiveData<Pair<String, String?>>()
    val linkInProgress = MutableLiveData<Boolean>()
    var phoneNumber: String? = null

    /**
     * A null number makes this a no-op: the stored phoneNumber is kept and no result is posted.
     */
    fun sendSms(number: String?, region: String?) = viewModelScope.launch {
        number?.let {
            // Stored before the request so it is kept even when sending fails.
            phoneNumber = it
            when (locoRepository.sendLinkPhoneOtp(
                LinkPhoneOtpRequest(
                    phone = number,
                    region = region ?: "IN"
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
