package app.stream.handlers;

import android.content.Intent;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.streaming.capture.PingMonitor;

/**
 * Reacts to the streaming state; when not streaming it starts the capture or permission flow.
 */
public final class StreamStateObserver implements f.q.y {

    public final StreamActivity activity;

    public StreamStateObserver(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        StreamActivity host = activity;
        Boolean isStreaming = (Boolean) obj;
        if (!isStreaming.booleanValue()) {
            // Ask for screen capture when drawing over apps is allowed, otherwise open the permission settings
            if (AppUtils.canDrawOverlays(host)) {
                f.a.g.c_2<Intent> launcher = host.pickerLauncher;
                PingMonitor streamer = DisplayService.streamer;
                // Passes a null intent to the launcher when no streamer is available.
                launcher.a(streamer != null ? streamer.projectionManager.createScreenCaptureIntent() : null, null);
                return;
            }
            host.settingsLauncher.a(AppUtils.overlayPermissionIntent(host), null);
            return;
        }
        // Only shown when a stream is already running.
        AppUtils.showToast(host, AppUtils.getStringRes(host, R.string.already_streaming));
    }
}
