/*
 * Handles a start-stream signal carried as a Boolean. If no game is selected, it shows a toast. If
 * no stream defaults are saved, it opens the defaults screen. Otherwise it launches the defaults
 * preview through the activity's intent launcher.
 */
package app.stream.handlers;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;
import app.chat.support.SessionManager;

public final class StartStreamObserver implements Observer {
    public final StreamActivity activity;

    public StartStreamObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity streamActivity = this.activity;
        Boolean started = (Boolean) obj;
        // Null and false are ignored, so only an explicit true runs the checks.
        if (started != null && started.booleanValue()) {
            if (streamActivity.selectedApp == null) {
                String message = "Please select a game to start streaming";
                Toast.makeText(streamActivity, message, Toast.LENGTH_SHORT).show();
            } else if (SessionManager.getStreamDefaults().get() == null) {
                streamActivity.startActivity(new Intent(streamActivity, StreamDefaultsActivity.class));
            } else {
                streamActivity.intentLauncher.launch(new Intent(streamActivity, StreamDefaultsPreviewActivity.class), null);
            }
        }
    }
}
