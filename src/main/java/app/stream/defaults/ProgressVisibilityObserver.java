/*
 * Observes a Boolean loading flag and shows or hides the progress frame on the stream defaults
 * screen to match.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import android.widget.FrameLayout;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;

public final class ProgressVisibilityObserver implements Observer {
    public final StreamDefaultsActivity activity;

    public ProgressVisibilityObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        Boolean bool = (Boolean) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        FrameLayout frameLayout = (FrameLayout) streamDefaultsActivity.findCachedView(R.id.progressBar);
        if (frameLayout != null) {
            // Unboxing needs a non-null emitted value; true shows the frame and false hides it,
            // and a missing frame makes the change a no-op.
            AppUtils.setVisible(frameLayout, bool.booleanValue());
        }
    }
}
