/*
 * Waits one second, then starts the view model's state observer in a new coroutine on the view
 * model's own scope. That coroutine is not a child of the caller's, so cancelling the caller after
 * the delay leaves it running.
 */
package app.display.listeners

import com.belsanix.locostudio.service.DisplayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ObserverDelayCoroutine(private val service: DisplayService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        delay(1000)
        val viewModel = service.viewModel()
        viewModel.viewModelScope.launch {
            viewModel.initStateObserver()
        }
    }
}
