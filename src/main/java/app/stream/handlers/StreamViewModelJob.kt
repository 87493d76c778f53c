/*
 * Only sets isStarted to true; the checks that follow belong to whoever observes that value.
 */
package app.stream.handlers

import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The home's Start button: asks the screen to start a stream; StartStreamObserver then checks the
 * selected game and the stream defaults.
 */
class StreamViewModelJob(private val viewModel: StreamViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isStarted.value = true
    }
}
