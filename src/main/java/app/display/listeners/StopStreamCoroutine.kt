/*
 * Ends a stream from the streamer's side. It shows the stopping text, waits one second with that
 * text on screen, and then stops the stream UI and records the end with the reason
 * streamer_stopped_stream.
 */
package app.display.listeners

import app.chat.support.AppUtils
import app.chat.support.StreamAnalytics
import com.belsanix.locostudio.R
import com.belsanix.locostudio.service.DisplayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StopStreamCoroutine(private val service: DisplayService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val text = AppUtils.getStringRes(service, R.string.stopping_stream)
        service.showStatusText(text)
        delay(1000)
        // If the coroutine is cancelled during the delay, neither the stop nor the analytics event
        // happens.
        service.stopStreamUi()
        StreamAnalytics.trackStreamEnded(service, "streamer_stopped_stream")
    }
}
