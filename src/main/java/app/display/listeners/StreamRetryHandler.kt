/*
 * Decides, after an RTMP failure, whether to reconnect to the url. The shared streamer on the
 * service companion judges the retry. On yes, it drops any live connection and schedules the next
 * attempt with 3000L, and the service then shows the retrying text, logs it, records analytics and
 * sets reconnecting. On no, it records the end as reached_max_retry_count and stops the stream UI.
 */
package app.display.listeners

import app.chat.support.AppUtils
import app.chat.support.StreamAnalytics
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import com.belsanix.locostudio.service.DisplayService

class StreamRetryHandler(
    private val service: DisplayService,
    private val url: String,
    private val event: StreamRtmpEvent
) {
    suspend fun run() {
        // This is null when there is no streamer, and that case takes the stop branch, since only
        // true retries.
        val shouldRetry = DisplayService.Companion.streamer?.let {
            val retry = it.shouldRetry(url)
            if (retry) {
                // An open connection is closed before the attempt is scheduled, so the retry does
                // not start while still connected.
                if (it.connection.isConnected) it.connection.disconnect()
                it.schedule(3000L, null)
            }
            retry
        }

        AppUtils.logDebug(
            "RTMPDisplayService",
            "Should retry -> $shouldRetry ${DisplayService.Companion.streamer?.retryCount()}"
        )
        if (shouldRetry == true) {
            val text = AppUtils.getStringRes(service, R.string.retrying_connection)
            service.showStatusText(text)
            AppUtils.logDebug("RTMPDisplayService", "$text -> $url")
            // The retry count falls back to 0 if the streamer is gone by now.
            StreamAnalytics.trackStreamReconnecting(service, url, DisplayService.Companion.streamer?.retryCount() ?: 0)
            service.reconnecting = true
        } else {
            StreamAnalytics.trackStreamEnded(
                service,
                "reached_max_retry_count",
                DisplayService.Companion.streamer?.retryCount() ?: 0
            )
            service.stopStreamUi()
        }
    }
}
