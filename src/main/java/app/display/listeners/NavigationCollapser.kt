/*
 * Calls the action once, five seconds after run starts, unless cancelled first.
 */
package app.display.listeners

import kotlinx.coroutines.delay

class NavigationCollapser(private val action: () -> Unit) {
    suspend fun run() {
        delay(5000)
        action()
    }
}
