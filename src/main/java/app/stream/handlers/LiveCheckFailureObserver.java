/*
 * Lifecycle observer that shows a toast saying the live check failed each time the observed value
 * changes; the emitted value itself is not consulted.
 */
package app.stream.handlers;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;

public final class LiveCheckFailureObserver implements Observer {
    public final StreamActivity activity;

    public LiveCheckFailureObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity streamActivity = this.activity;
        // A value that is not a Boolean fails this cast with ClassCastException.
        Boolean bool = (Boolean) obj;
        AppUtils.showToast(streamActivity, AppUtils.resString(streamActivity, R.string.failed_to_check_live));
    }
}
