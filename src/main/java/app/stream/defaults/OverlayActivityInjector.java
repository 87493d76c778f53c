/*
 * Listener that injects the overlay selection activity once its context becomes available. The
 * activity's generated component, used as an OverlaySelectionCallback, receives the activity
 * through onOverlaySelected.
 */
package app.stream.defaults;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

public class OverlayActivityInjector implements OnContextAvailableListener {

        public final InjectableOverlayActivity activity;

        public OverlayActivityInjector(InjectableOverlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContextAvailable(Context context) {
            InjectableOverlayActivity activity = this.activity;
            // Inject only once
            if (activity.injected) {
                return;
            }
            // The flag is set before the component call, so re-entry during injection returns
            // early. The cast requires the activity to be an OverlaySelectionActivity.
            activity.injected = true;
            ((OverlaySelectionCallback) activity.generatedComponent()).onOverlaySelected((OverlaySelectionActivity) this.activity);
        }
}
