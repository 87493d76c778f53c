/*
 * Re-fetches the signed-in user's profile to learn whether the user is live. On Success the
 * profile is saved and its isLive is copied into isCompleted. On ApiError, isStarted becomes false
 * and liveCheckFailed becomes true. isRefreshing is lowered in both cases.
 */
package app.stream.handlers

import app.chat.support.SessionManager
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.BaseResponse
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.ui.stream.StreamViewModel

class CheckUserLive(private val viewModel: StreamViewModel) {

    suspend operator fun invoke() {
        // No stored user or uid means an early return with no view model state changed.
        val user = SessionManager.getUser() ?: return
        val currentUserId: String = user.uid ?: return
        viewModel.isRefreshing.value = true
        when (val result = viewModel.ivoryRepository.fetchProfile(currentUserId)) {
            is Success -> {
                val profile = (result.data as BaseResponse<Profile>).data
                SessionManager.saveProfile(profile)
                viewModel.isCompleted.value = profile?.isLive
                viewModel.isRefreshing.value = false
            }
            is ApiError -> {
                viewModel.isStarted.value = false
                viewModel.liveCheckFailed.value = true
                viewModel.isRefreshing.value = false
            }
            else -> {

            }
        }
    }
}
