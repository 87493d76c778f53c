/*
 * Marks the service as being on a low-speed network each time it is called. Only while the stream
 * runs does it also show the low-speed status text and record an analytics event.
 */
package app.display.listeners

import app.chat.support.AppUtils
import app.chat.support.StreamAnalytics
import com.belsanix.locostudio.R
import com.belsanix.locostudio.service.DisplayService

class ShowLowNetworkAction(private val service: DisplayService) : () -> Unit {
    override fun invoke() {
        service.showLowNetwork = true
        if (service.streamRunning) {
            service.showStatusText(AppUtils.getStringRes(service, R.string.low_speed_network))
            StreamAnalytics.trackConnectionLow()
        }
    }
}
