/*
 * Handles the outcome of a stream-defaults lookup delivered as a pair whose first element is a
 * Boolean. When that element is false, it tracks an empty-defaults event, opens the
 * stream-defaults screen and shows a toast saying the defaults are empty.
 */
package app.stream.handlers;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;
import kotlin.Pair;

public final class StreamDefaultsObserver implements Observer {
    public final StreamActivity activity;

    public StreamDefaultsObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity streamActivity = this.activity;
        Pair pair = (Pair) obj;
        // A true first element does nothing here, and the pair's second element is never read.
        if (!((Boolean) pair.getFirst()).booleanValue()) {
            Long lastWarningTime = StudioAnalytics.lastConnectionWarningTime;
            AppUtils.trackEvent("studio_streamer_empty_stream_defaults");
            streamActivity.startActivity(new Intent(streamActivity, StreamDefaultsActivity.class));
            AppUtils.showToast(streamActivity, AppUtils.resString(streamActivity, R.string.defaults_empty));
        }
    }
}
