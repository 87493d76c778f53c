/*
 * DisplayService runs this function object to react to a slow connection. When streaming is
 * active, internet is available and the last ping is over 60, it warns once and stops the
 * streamer. It then sets lowNetworkActive and starts a delayed ShowLowNetworkAction on the IO
 * dispatcher. Otherwise it stops the streamer and clears lowNetworkActive.
 */
package app.display.listeners

import app.chat.support.StudioAnalytics
import app.chat.support.getString
import com.belsanix.locostudio.R
import com.belsanix.locostudio.service.DisplayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LowNetworkAction(private val service: DisplayService) : () -> Unit {

    override fun invoke() {
        val lastPing = DisplayService.streamer?.lastPing()

        // A null ping counts as 0 and takes the else branch. toInt truncates, so 60.9 becomes 60
        // and is not low, while 61 is.
        if (service.isStreamingActive && service.isInternetAvailable() && (lastPing?.toInt() ?: 0) > 60) {
            if (service.showLowNetworkWarning) {
                service.showToast(getString(service, R.string.low_speed_network))
                StudioAnalytics.trackConnectionLow()
            }
            // The toast and the analytics event happen only while showLowNetworkWarning is true.
            // Clearing it keeps later runs silent.
            service.showLowNetworkWarning = false
            service.lowNetworkActive = true
            DisplayService.streamer?.stop()

            val action = ShowLowNetworkAction(service)

            // Replace any pending low-network job with a fresh one
            service.jobs["low_network"]?.cancel()
            // Cancelling the old job first and storing a new Job under the same key leaves only
            // one pending delay. Because the new Job is the coroutine's parent, cancelling it
            // stops the delay.
            service.jobs["low_network"] = Job()
            service.jobs["low_network"]?.let {
                CoroutineScope(Dispatchers.IO).launch(it) {
                    LowNetworkDelayCoroutine(action).run()
                }
            }
        } else {
            DisplayService.streamer?.stop()
            service.lowNetworkActive = false
        }
    }
}
