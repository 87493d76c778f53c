/*
 * Runs when the network is lost. It clears the service's networkAvailable flag, writes two log
 * lines under different tags and notifies StudioAnalytics.
 */
package app.display.listeners;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.service.DisplayService;

public final class NetworkLostRunnable implements Runnable {
    public final DisplayService displayService;

    @Override
    public final void run() {
        DisplayService displayService = this.displayService;
        // Only clears the flag; nothing here sets it back to true.
        displayService.networkAvailable = false;
        AppUtils.logMessage("RTMPDisplayService", "Network Lost");
        AppUtils.logMessage("Network Status", "Network Lost");
        StudioAnalytics.onNetworkLost();
    }

    public NetworkLostRunnable(DisplayService displayService) {
        this.displayService = displayService;
    }
}
