/*
 * Handles stream status updates given as a (message, flag) pair. A TRUE flag retries the
 * connection with the message. Any other value, including null, stops the streamer, shows a
 * stream-ended toast, logs the end to analytics and sets isStreaming to false.
 */
package app.irl.listeners;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class StreamStatusObserver implements Observer<Pair<String, Boolean>> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(Pair<String, Boolean> obj) {
        Pair<String, Boolean> status = obj;
        IRLActivity activity = this.activity;
        // areEqual accepts a null second value, which then takes the stream-ended path.
        if (Intrinsics.areEqual(status.getSecond(), Boolean.TRUE)) {
            activity.retryConnection(status.getFirst());
            return;
        }
        activity.stopStreamer();
        activity.showToast(AppUtils.getString(activity, R.string.stream_ended), Toast.LENGTH_SHORT);
        StudioAnalytics.trackStreamEnded(activity, "streamer_not_live", null, null, 6);
        activity.isStreaming.setValue(Boolean.FALSE);
    }

    public StreamStatusObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
