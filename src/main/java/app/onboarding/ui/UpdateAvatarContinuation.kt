/*
 * Uploads a multipart avatar part through locoRepository.updateAvatar and posts the result to the
 * view model. On success, phoneLinkResult gets the response's message and image_url. On failure,
 * pendingCountry gets an error message.
 */
package app.onboarding.ui

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel
import com.google.gson.JsonObject
import okhttp3.MultipartBody

internal class UpdateAvatarContinuation(
    private val viewModel: OnBoardingViewModel,
    private val avatar: MultipartBody.Part
) {
    suspend operator fun invoke() {
        val verifyUserNameResult: ApiResult<JsonObject> =
            viewModel.locoRepository.updateAvatar(avatar)
        when (verifyUserNameResult) {
            is ApiError -> {
                // Only an IvoryApiError supplies a message; any other exception type posts null.
                viewModel.pendingCountry.postValue(
                    (verifyUserNameResult.exception as? IvoryApiError)?.message
                )
            }
            is Success -> {
                val data = verifyUserNameResult.data
                // A key that is absent from the response gives null for that half of the pair,
                // because Gson's lookup returns null and the safe call skips asString.
                viewModel.phoneLinkResult.postValue(
                    Pair(
                        data["message"]?.asString,
                        data["image_url"]?.asString
                    )
                )
            }
            else -> {}
        }
    }
}
