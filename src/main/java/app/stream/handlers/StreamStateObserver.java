/*
 * Observer of the streaming flag on the stream screen. When no stream is running, it launches the
 * screen-capture request through pickerLauncher, or the overlay settings if overlay access is
 * missing. While streaming, it only shows an already-streaming toast.
 */
package app.stream.handlers;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Observer;
import android.content.Intent;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.service.DisplayService;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import app.streaming.capture.PingMonitor;

public final class StreamStateObserver implements Observer {

    public final StreamActivity activity;

    public StreamStateObserver(StreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity host = activity;
        // The value must be a non-null Boolean; anything else throws on the cast or on unboxing.
        Boolean isStreaming = (Boolean) obj;
        if (!isStreaming.booleanValue()) {
            // Ask for screen capture when drawing over apps is allowed, otherwise open the permission settings
            if (AppUtils.canDrawOverlays(host)) {
                ActivityResultLauncher<Intent> launcher = host.pickerLauncher;
                PingMonitor streamer = DisplayService.streamer;
                // The capture intent comes from the projection manager of the static
                // DisplayService streamer.
                launcher.launch(streamer != null ? streamer.projectionManager.createScreenCaptureIntent() : null, null);
                return;
            }
            host.settingsLauncher.launch(AppUtils.overlayPermissionIntent(host), null);
            return;
        }
        AppUtils.showToast(host, AppUtils.getStringRes(host, R.string.already_streaming));
    }
}
