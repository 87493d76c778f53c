/*
 * Submits the stored referral code through the view model's ivoryRepository and reports the
 * outcome on the view model: an error message goes to pendingEmail and a fixed confirmation text
 * goes to pendingPhone. It is built with a view model and a code, then invoked as a suspending
 * function from a coroutine.
 */
package app.onboarding.ui

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.ReferralRequest
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel
import com.google.gson.JsonObject

internal class ApplyReferralContinuation(
    private val viewModel: OnBoardingViewModel,
    private val referralCode: String
) {
    suspend operator fun invoke() {
        val applyReferralResult: ApiResult<JsonObject> =
            viewModel.ivoryRepository.submitReferral(
                ReferralRequest(
                    referCode = referralCode
                )
            )
        when (applyReferralResult) {
            is Success -> {
                val data = applyReferralResult.data
                // A Success response can still be a rejection. If the body has an error_code key,
                // whatever its value, its message field is posted instead of the confirmation.
                if (data.has("error_code")) {
                    viewModel.pendingEmail.postValue(
                        data["message"].asString
                    )
                } else {
                    viewModel.pendingPhone.postValue("Referral code applied")
                }
            }
            is ApiError -> {
                // The exception's message is nullable, so observers of pendingEmail may receive
                // null here.
                viewModel.pendingEmail.postValue(
                    applyReferralResult.exception.message
                )
            }
            else -> {}
        }

    }
}
