/*
 * Loads all avatars from the repository into the view model. A successful list goes to avatars,
 * and an API error sets filteredAvatars to an empty list.
 */
package app.profile.avatar

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.AvatarInfo
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel

suspend fun fetchAvatarsCoroutine(viewModel: ChooseAvatarViewModel) {
    when (val result = viewModel.repository.getAllAvatars()) {
        is Success -> {
            // A null success payload returns early and leaves avatars untouched.
            viewModel.avatars.value = ((result.data as ArrayList<AvatarInfo>?) ?: return)
        }
        is ApiError -> {
            viewModel.filteredAvatars.value = ArrayList()
        }
    }
}
