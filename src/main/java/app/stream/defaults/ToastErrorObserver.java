/*
 * Observes a Pair of a success flag and an optional message, and shows the message as a toast only
 * when the flag is false and the message is not null.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;
import kotlin.Pair;

public final class ToastErrorObserver implements Observer {
    public final StreamDefaultsActivity activity;

    public ToastErrorObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        Pair result = (Pair) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        // The cast assumes first always holds a Boolean; a null first would throw here.
        if (!((Boolean) result.getFirst()).booleanValue()) {
            // A true flag or a null message produces no toast; for example, (false, "Failed")
            // shows "Failed".
            String message = (String) result.getSecond();
            if (message != null) {
                AppUtils.showToast(streamDefaultsActivity, message);
            }
        }
    }
}
