/*
 * Context-available listener that injects a StreamActivityBase on the first event, by casting its
 * component to StreamActivityCallback and passing the activity.
 */
package app.stream.handlers;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.stream.StreamActivity;

public class StreamActivityInjector implements OnContextAvailableListener {
    public final StreamActivityBase activity;

    public StreamActivityInjector(StreamActivityBase streamActivityBase) {
        this.activity = streamActivityBase;
    }

    @Override
    public void onContextAvailable(Context context) {
        StreamActivityBase streamActivityBase = this.activity;
        // Setting the flag first makes later context events skip injection; the cast requires the
        // instance to be a StreamActivity.
        if (!streamActivityBase.injected) {
            streamActivityBase.injected = true;
            ((StreamActivityCallback) streamActivityBase.generatedComponent()).onStreamActivityReady((StreamActivity) streamActivityBase);
        }
    }
}
