/*
 * Asks locoRepository.verifyUserName whether a username is free and posts the outcome to the view
 * model. If it is available, the whole response object goes to profile. Otherwise a message goes
 * to pendingToken. It is invoked as a suspending function from a coroutine.
 */
package app.onboarding.ui

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel
import com.google.gson.JsonObject

internal class VerifyUserNameContinuation(
    private val viewModel: OnBoardingViewModel,
    private val username: String
) {
    suspend operator fun invoke() {
        val verifyUserNameResult: ApiResult<JsonObject> =
            viewModel.locoRepository.verifyUserName(username)
        when (verifyUserNameResult) {
            is Success -> {
                val data = verifyUserNameResult.data
                // has is checked first because indexing a missing key yields null, and calling
                // asBoolean on that would throw. A missing or false is_available is treated as
                // taken.
                if (data.has("is_available") && data["is_available"].asBoolean) {
                    if (data != null) {
                        viewModel.profile.postValue(
                            data
                        )
                    }
                } else {
                    viewModel.pendingToken.postValue(
                        "Username already taken"
                    )
                }
            }
            is ApiError -> {
                // Errors share pendingToken with the taken case. Exceptions other than
                // IvoryApiError post null.
                viewModel.pendingToken.postValue(
                    (verifyUserNameResult.exception as? IvoryApiError)?.message
                )
            }
            else -> {}
        }
    }
}
