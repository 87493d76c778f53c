package app.stream.defaults;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;

/**
 * Observer that shows a toast only when the result's boolean flag is false and its message is
 * non-null; a true flag or a null message shows nothing.
 */
public final class ToastErrorObserver implements f.q.y {
    public final StreamDefaultsActivity activity;

    public ToastErrorObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        j.h_2 result = (j.h_2) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        // The cast assumes n always holds a Boolean; a null n would throw here.
        if (!((Boolean) result.n).booleanValue()) {
            String message = (String) result.o;
            if (message != null) {
                AppUtils.showToast(streamDefaultsActivity, message);
            }
        }
    }
}
