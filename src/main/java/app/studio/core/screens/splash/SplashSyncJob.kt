/*
 * A suspend function object for the splash. Each invoke builds a RegisterDevice for the view model
 * and the key and runs it at once. The scope passed in is not used.
 */
package app.studio.core.screens.splash

import app.splash.listeners.RegisterDevice
import com.belsanix.locostudio.ui.splash.SplashViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The splash's session check: registers this device, whose answer (tokenResult) SplashLoginObserver
 * routes on. jobKey is the push token to send with it; none yet sends an empty one.
 */
class SplashSyncJob(
    private val viewModel: SplashViewModel,
    private val jobKey: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RegisterDevice(viewModel, jobKey ?: "")()
    }
}
