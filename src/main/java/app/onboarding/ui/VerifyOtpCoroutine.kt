/*
 * Verifies an OTP and links the phone number in viewModelScope, then reports through two live
 * values: linkInProgress becomes true when linking and the follow-up permission fetch both
 * succeed; otherwise linkPhoneResult receives an error code and message pair.
 */
package app.onboarding.ui

import androidx.lifecycle.viewModelScope
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LinkPhoneResponse
import com.belsanix.locostudio.data.login.VerifyOtpAndLinkPhoneRequest
import com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel
import kotlinx.coroutines.launch

fun PhoneLinkViewModel.verifyOtp(otp: String) = viewModelScope.launch {
    // A null phoneNumber is sent as an empty string.
    val res = locoRepository.linkVerifyOtpAndLink(
        VerifyOtpAndLinkPhoneRequest(
            phoneNumber = phoneNumber ?: "",
            otp = otp
        )
    )
    when (res) {
        is Success -> {
            val linkResponse = res.data as LinkPhoneResponse
            // A Success response still fails when it carries a non-blank error_code; a null or
            // blank code means the phone was linked.
            if (linkResponse.error_code.isNullOrBlank()) {
                when (ivoryRepository.fetchUserPermissions()) {
                    is Success -> {
                        linkInProgress.value = true
                    }
                    is ApiError -> {
                        // A failed permission fetch is reported with the same fixed code as a
                        // failure that is not an API error.
                        linkPhoneResult.value = Pair("0000", "Error linking")
                    }
                }
            } else {
                // The server's message is used when present, otherwise a fixed fallback.
                linkPhoneResult.value = Pair(
                    linkResponse.error_code,
                    linkResponse.message ?: "Error linking"
                )
            }
        }
        is ApiError -> {
            // A failure that is not an API error (no connection) reports the fixed code "0000".
            linkPhoneResult.value =
                Pair((res.exception as? IvoryApiError)?.errorCode ?: "0000", res.exception.message ?: "Error Linking")
        }
    }
}
