/*
 * A suspend function object: each invoke builds a FetchUserProfile for the stream view model and
 * runs it, leaving the scope unused.
 */
package app.studio.core.screens.stream

import app.stream.handlers.FetchUserProfile
import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.CoroutineScope

/** Refreshes the stored profile that the home's avatar and profile sheet show. */
class StreamDataJob(private val viewModel: StreamViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FetchUserProfile(viewModel)()
    }
}
