/*
 * Observes message strings and shows each emitted value as a toast on the stream defaults screen.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;

public final class MessageObserver implements Observer {
    public final StreamDefaultsActivity activity;

    public MessageObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        String str = (String) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        // The value is passed on as emitted, with no check here for null or empty text.
        AppUtils.showToast(streamDefaultsActivity, str);
    }
}
