/*
 * Listener that injects the stream defaults activity once its context becomes available. The
 * activity's generated component, used as a StreamDefaultsCallback, receives the activity through
 * onDefaultsReady.
 */
package app.stream.defaults;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public class DefaultsActivityInjector implements OnContextAvailableListener {

        public final InjectableImageSelectActivity activity;

        public DefaultsActivityInjector(InjectableImageSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContextAvailable(Context context) {
            InjectableImageSelectActivity activity = this.activity;
            // Inject only once
            if (activity.injected) {
                return;
            }
            // The flag is set before the component call, so a repeated callback during injection
            // also returns early. The cast requires the activity to be a StreamDefaultsActivity,
            // or it throws ClassCastException.
            activity.injected = true;
            ((StreamDefaultsCallback) activity.generatedComponent()).onDefaultsReady((StreamDefaultsActivity) this.activity);
        }
}
