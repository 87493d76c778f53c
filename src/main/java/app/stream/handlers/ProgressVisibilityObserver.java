/*
 * Copies an observed Boolean onto the visibility of the progress bar container in the stream
 * activity's binding.
 */
package app.stream.handlers;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;

public final class ProgressVisibilityObserver implements Observer {
    public final StreamActivity activity;

    public ProgressVisibilityObserver(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamActivity streamActivity = this.activity;
        Boolean bool = (Boolean) obj;
        FrameLayout frameLayout = streamActivity.getActivityStreamBinding().progressBar;
        // The boxed value, null included, is handed to AppUtils.setVisible unchanged.
        AppUtils.setVisible(frameLayout, bool);
    }
}
