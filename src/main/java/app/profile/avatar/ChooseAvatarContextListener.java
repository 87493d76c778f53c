/*
 * Runs member injection for the avatar screen once, when the activity's context first becomes
 * available, by casting its generated component to ChooseAvatarInjector.
 */
package app.profile.avatar;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

public class ChooseAvatarContextListener implements OnContextAvailableListener {

    public final ChooseAvatarBaseActivity activity;

    public ChooseAvatarContextListener(ChooseAvatarBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        ChooseAvatarBaseActivity activity = this.activity;
        // The flag is raised before injecting, so a repeated context callback on the same activity
        // skips injection.
        if (!activity.injected) {
            activity.injected = true;
            ((ChooseAvatarInjector) activity.generatedComponent()).inject((ChooseAvatarActivity) activity);
        }
    }
}
