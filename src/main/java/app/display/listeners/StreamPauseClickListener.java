/*
 * Pauses a running stream when tapped. It clears the streaming flag, lets the service react to the
 * pause, logs a pause toggle event and shows a paused message. When not streaming, it only shows a
 * not-streaming message. Either way, the menu is closed.
 */
package app.display.listeners;

import android.view.View;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

public final class StreamPauseClickListener implements View.OnClickListener {
    public final DisplayService service;

    public StreamPauseClickListener(DisplayService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        if (service.isStreaming()) {
            service.setStreaming(false);
            service.onStreamPaused();
            // Logged as off to on, describing the pause toggle being switched on.
            EventParams params = new EventParams("changed_from", "off");
            params.put("changed_to", "on");
            StudioAnalytics.logEvent(service, "studio_stream_pause_toggle", params);
            service.showMessage(AppUtils.getString(service, R.string.stream_paused));
        } else {
            service.showMessage(AppUtils.getString(service, R.string.not_streaming));
        }
        service.setMenuOpen(false);
    }
}
