/*
 * Listener that injects the stream defaults preview activity once its context becomes available.
 * The activity's generated component, used as a PreviewCallback, receives the activity through
 * onPreviewReady.
 */
package app.stream.defaults;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity;

public class PreviewActivityInjector implements OnContextAvailableListener {

        public final InjectablePreviewActivity activity;

        public PreviewActivityInjector(InjectablePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContextAvailable(Context context) {
            InjectablePreviewActivity activity = this.activity;
            // Inject only once
            if (activity.injected) {
                return;
            }
            // The flag is set before the component call, so re-entry during injection returns
            // early. The cast requires the activity to be a StreamDefaultsPreviewActivity.
            activity.injected = true;
            ((PreviewCallback) activity.generatedComponent()).onPreviewReady((StreamDefaultsPreviewActivity) this.activity);
        }
}
