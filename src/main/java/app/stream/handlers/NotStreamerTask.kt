/*
 * Single-call coroutine step for accounts that cannot stream yet; its result goes out through the
 * view model rather than being returned.
 */
package app.stream.handlers

import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Not a streamer yet: fetches what the account still lacks (missingInfoResult), which
 * MissingInfoObserver routes to onboarding or the stream defaults.
 */
class NotStreamerTask(private val viewModel: StreamViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FetchMissingStreamingInfo(viewModel)()
    }
}
