/*
 * Starts a login in viewModelScope and hands the result of loginRepository.priraDorLogin to
 * handleLoginResult, together with false and LoginProvider.OTP_LESS.
 */
package app.auth.login

import androidx.lifecycle.viewModelScope
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.ui.login.LoginViewModel
import app.stream.model.LoginProvider
import kotlinx.coroutines.launch

fun LoginViewModel.loginWithPriraDor(request: PriraDorRequest) = viewModelScope.launch {
    with(LoginViewModel) { handleLoginResult(
        loginRepository.priraDorLogin(request),
        false,
        LoginProvider.OTP_LESS
    ) }
}
