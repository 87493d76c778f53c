package app.activity.support

import c.g.b.z.k_2

import com.belsanix.locostudio.ui.base.LogoutViewModel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal class FetchDeviceTokenCoroutine(
    private val model: LogoutViewModel
) {
    operator fun invoke() {
        k_2.d().a()
        model.viewModelScope.launch {
            // Registers with a null token.
            RegisterDeviceCoroutine(model, null)()
        }
    }
}
