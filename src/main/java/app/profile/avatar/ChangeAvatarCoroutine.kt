/*
 * Saves the chosen avatar through the view model's repository and publishes the result. On
 * success, the avatar is paired with the response's message. On an API error, the avatar goes into
 * savedAvatar.
 */
package app.profile.avatar

import com.google.gson.JsonObject
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.AvatarInfo
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel

suspend fun changeAvatarCoroutine(viewModel: ChooseAvatarViewModel, avatarInfo: AvatarInfo) {
    when (val result = viewModel.repository.saveAvatar(avatarInfo)) {
        is Success -> {
            viewModel.selectedAvatarWithName.value = Pair(
                avatarInfo, (result.data as JsonObject)["message"]?.asString
            )
        }
        is ApiError -> {
            viewModel.savedAvatar.value = avatarInfo
        }
    }
}
