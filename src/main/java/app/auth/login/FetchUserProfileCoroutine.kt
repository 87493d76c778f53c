/*
 * Launches a coroutine in viewModelScope that fetches the user profile from locoRepository and
 * stores it in user on Success; on ApiError user keeps its previous value.
 */
package app.auth.login

import androidx.lifecycle.viewModelScope
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.ui.login.LoginViewModel
import kotlinx.coroutines.launch

fun LoginViewModel.fetchUserProfile() = viewModelScope.launch {
    when (val res = locoRepository.fetchUserProfile()) {
        is Success -> {
            user.value = res.data as User
        }
        is ApiError -> {

        }
    }
}
