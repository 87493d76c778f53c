/*
 * Runs member injection for the settings screen once, when its context first becomes available:
 * the generated component is cast to SettingsCallback and apply is called with the activity.
 */
package app.profile.avatar;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.profile.SettingsActivity;

public class SettingsContextListener implements OnContextAvailableListener {

    public final SettingsBaseActivity activity;

    public SettingsContextListener(SettingsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        SettingsBaseActivity activity = this.activity;
        // Setting the flag first means a repeated callback does nothing.
        if (!activity.injected) {
            activity.injected = true;
            ((SettingsCallback) activity.generatedComponent()).apply((SettingsActivity) activity);
        }
    }
}
