/*
 * A suspend function object: each invoke builds a GetUserPermissionCoroutine for the stream view
 * model and runs it inside the caller's coroutine. The scope passed in is not used.
 */
package app.studio.core.screens.stream

import app.stream.handlers.GetUserPermissionCoroutine
import com.belsanix.locostudio.ui.stream.StreamViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The home's first check: fetches the user's streaming permissions (permissionResult), which
 * StreamPermissionObserver turns into CanStreamTask or NotStreamerTask.
 */
class StreamStartupJob(private val viewModel: StreamViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GetUserPermissionCoroutine(viewModel).invoke()
    }
}
