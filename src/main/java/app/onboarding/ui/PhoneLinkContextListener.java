/*
 * Runs the one-time setup for the phone-link screen through a HiltComponentActivity. On the first
 * context-available callback it marks the activity injected and hands it, as a PhoneLinkActivity,
 * to the component's PhoneLinkActionListener.onAction.
 */
package app.onboarding.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.belsanix.locostudio.ui.onboarding.PhoneLinkActivity;

// Injects the activity once, as soon as its context is available.
public class PhoneLinkContextListener implements OnContextAvailableListener {
    public final HiltComponentActivity activity;
    public PhoneLinkContextListener(HiltComponentActivity activity) { this.activity = activity; }
    @Override
    public void onContextAvailable(@NonNull Context context) {
        HiltComponentActivity activity = this.activity;
        // The cast to PhoneLinkActivity requires the held activity to be that subclass.
        if (!activity.injected) {
            activity.injected = true;
            ((PhoneLinkActionListener) activity.generatedComponent()).onAction((PhoneLinkActivity) activity);
        }
    }
}
