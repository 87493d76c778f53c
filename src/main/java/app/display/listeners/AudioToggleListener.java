/*
 * Turns stream audio back on when clicked. It clears the service's muted flag, applies the audio
 * state, shows a resumed message, refreshes the toggle buttons and logs an analytics event for the
 * change.
 */
package app.display.listeners;

import android.view.View;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

public final class AudioToggleListener implements View.OnClickListener {
    public final DisplayService service;

    public AudioToggleListener(DisplayService displayService) {
        this.service = displayService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DisplayService this$0 = this.service;
        this$0.audioMuted = false;
        this$0.applyAudioState();
        this$0.showMessage(AppUtils.resString(this$0, R.string.audio_resumed));
        this$0.updateToggleButtons(false);
        Long l = StudioAnalytics.lastConnectionWarningTime;
        // The event always records off to on, because this handler only unmutes and never mutes.
        EventParams eventParams = new EventParams("changed_from", "off");
        eventParams.put("changed_to", "on");
        StudioAnalytics.logEvent(this$0, "studio_stream_audio_toggle", eventParams);
    }
}
