/*
 * Trades the session refresh token for a token bound to one scope through the view model's
 * repository. It then writes the outcome to the view model: the token response on success, or a
 * user-facing message on failure.
 */
package app.web

import app.chat.support.getSessionToken
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ScopeRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.ui.web.WebViewModel

class FetchTokenContinuation(
    private val viewModel: WebViewModel, private val scopeToken: String
) {

    suspend operator fun invoke() {
        // A result that is neither Success nor ApiError updates nothing.
        when (val result =
            viewModel.locoRepository.getTokenForScope(ScopeRequest(
                scope = scopeToken,
                refreshToken = getSessionToken()
            ))) {
            is Success -> {
                // The !! throws if a Success carries null data.
                viewModel.tokenResponse.value = result.data!!
            }
            is ApiError -> {
                // The ApiError's details are dropped, so only this fixed text reaches the UI.
                viewModel.messages.value =
                    "Failed to open dashboard at the moment, Please try again later"
            }
        }
    }
}
