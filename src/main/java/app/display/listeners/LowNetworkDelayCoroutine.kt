/*
 * Calls the action once, four seconds after run starts, unless cancelled first.
 */
package app.display.listeners

import kotlinx.coroutines.delay

class LowNetworkDelayCoroutine(private val action: () -> Unit) {
    suspend fun run() {
        delay(4000)
        action()
    }
}
