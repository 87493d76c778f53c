/*
 * Coroutine step for accounts that are allowed to stream.
 */
package app.stream.handlers

import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * A streamer (canStream == 1): loads the stream data (streamDataResult), then checks whether the
 * user is live already (isCompleted).
 */
class CanStreamTask(private val viewModel: StreamViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The two calls run one after the other in this coroutine, so the live check starts only
        // after the data load call returns.
        GetStreamDataCoroutine(viewModel).invoke()
        CheckUserLive(viewModel)()
    }
}
