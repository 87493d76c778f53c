/*
 * Leaves the controller screen when tapped. If a stream is running, it first quits the controller
 * and records a stream-ended event with reason streamer_quit_controller. In every case it then
 * navigates back.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.service.DisplayService;

public final class QuitControllerClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        if (displayService.isStreaming()) {
            displayService.quitController();
            StudioAnalytics.trackStreamEnded(displayService, "streamer_quit_controller", null, null, 6);
        }
        AppUtils.navigateBack(displayService);
    }

    public QuitControllerClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
