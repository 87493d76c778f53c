/*
 * Turns stream audio off when tapped: it sets the service's audioMuted flag, mutes, tells the user
 * audio is paused, drops chat focus and records an analytics toggle event.
 */
package app.display.listeners;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.EventParams;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;

public final class AudioResumeClickListener implements View.OnClickListener {
    public final DisplayService displayService;

    @Override
    public final void onClick(View view) {
        DisplayService displayService = this.displayService;
        displayService.audioMuted = true;
        displayService.muteAudio();
        displayService.showMessage(AppUtils.getString(displayService, R.string.audio_paused));
        displayService.setChatFocused(false);
        // The event records the switch as changed_from on, changed_to off, matching the mute
        // above.
        EventParams eventParams = new EventParams("changed_from", "on");
        eventParams.put("changed_to", "off");
        StudioAnalytics.trackEvent(displayService, "studio_stream_audio_toggle", eventParams);
    }

    public AudioResumeClickListener(DisplayService displayService) {
        this.displayService = displayService;
    }
}
