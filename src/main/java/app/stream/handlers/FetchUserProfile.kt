/*
 * Refreshes the signed-in user's profile in SessionManager, raising isRefreshing for the call and
 * lowering it on Success or ApiError. An ApiError also sets isStarted false. Unlike CheckUserLive,
 * it records neither the live flag nor a failure flag.
 */
package app.stream.handlers

import app.chat.support.SessionManager
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.BaseResponse
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.Profile
import com.belsanix.locostudio.ui.stream.StreamViewModel

class FetchUserProfile(private val viewModel: StreamViewModel) {

    suspend operator fun invoke() {

        // Returns before isRefreshing is raised when no user or uid is stored.
        val user = SessionManager.getUser() ?: return
        val currentUserId: String = user.uid ?: return

        viewModel.isRefreshing.value = true
        when (val result = viewModel.ivoryRepository.fetchProfile(currentUserId)) {
            is Success -> {
                SessionManager.saveProfile((result.data as BaseResponse<Profile>).data)
                viewModel.isRefreshing.value = false
            }
            is ApiError -> {
                viewModel.isStarted.value = false
                viewModel.isRefreshing.value = false
            }
            else -> {
                
            }
        }
    }

}
