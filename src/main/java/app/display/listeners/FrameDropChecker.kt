/*
 * Calls the action every two seconds until its coroutine is cancelled.
 */
package app.display.listeners

import kotlinx.coroutines.delay

class FrameDropChecker(private val action: () -> Unit) {
    suspend fun run() {
        while (true) {
            delay(2000)
            action()
        }
    }
}
