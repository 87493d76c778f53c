/*
 * Starts a remote-config fetch, then launches device registration with no token in the view
 * model's scope.
 */
package app.activity.support

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.belsanix.locostudio.ui.base.LogoutViewModel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FetchDeviceTokenCoroutine(
    private val model: LogoutViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    operator fun invoke() {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // The launch returns at once, so invoke ends before registration finishes, which later
        // sets tokenResult.
        model.viewModelScope.launch {
            RegisterDeviceCoroutine(model, null)()
        }
    }
}
