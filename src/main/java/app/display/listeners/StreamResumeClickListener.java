/*
 * On a tap, checks the DisplayService's streaming flag. When a stream is live, it sets the paused
 * flag to true, shows the stream_resumed text, calls resumeStream and logs a pause-toggle event.
 * Otherwise it only shows not_streaming.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

/**
 * Resumes the stream on tap when a stream is live; otherwise tells the user nothing is streaming.
 */
public final class StreamResumeClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        // With no stream running, no stream state changes and no analytics event is sent.
        if (displayService.isStreaming()) {
            displayService.setStreamPaused(true);
            displayService.showMessage(AppUtils.getString(displayService, R.string.stream_resumed));
            displayService.resumeStream();
            // The event records the toggle going from on to off.
            EventParams eventParams = new EventParams("changed_from", "on");
            eventParams.put("changed_to", "off");
            // Sent only in the streaming branch, after resumeStream has been called.
            StudioAnalytics.trackEvent(displayService, "studio_stream_pause_toggle", eventParams);
        } else {
            displayService.showMessage(AppUtils.getString(displayService, R.string.not_streaming));
        }
        // Chat focus is cleared in both branches.
        displayService.setChatFocused(false);
    }

    /**
     * Holds the service it acts on for the listener's whole lifetime.
     */
    public StreamResumeClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
