/*
 * Context-available listener that runs injection for the stream-continue screen by setting the
 * host's injected flag and passing the host to its generated component, used as a
 * ContinueStreamCallback.
 */
package app.stream.handlers;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.belsanix.locostudio.ui.stream.ContinueStreamActivity;

public class ContinueStreamAttachListener implements OnContextAvailableListener {
    public final ScopedActivityBase host;

    public ContinueStreamAttachListener(ScopedActivityBase activity) {
        this.host = activity;
    }

    // Injects the activity only once, the first time its context is available
    @Override
    public void onContextAvailable(Context context) {
        ScopedActivityBase activityBase = this.host;
        if (!activityBase.injected) {
            // The flag is set before the callback runs, and both casts below throw
            // ClassCastException unless the host is a ContinueStreamActivity and its component
            // implements ContinueStreamCallback.
            activityBase.injected = true;
            ((ContinueStreamCallback) activityBase.generatedComponent()).onContinueStream((ContinueStreamActivity)
                    activityBase);
        }
    }
}
