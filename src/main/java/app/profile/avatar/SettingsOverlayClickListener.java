package app.profile.avatar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belsanix.locostudio.ui.profile.SettingsActivity;
import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity;

/**
 * Click handler that starts OverlaySelectionActivity from the settings screen.
 */
public final class SettingsOverlayClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, OverlaySelectionActivity.class);
        // The string extra "source" is set to "settings" before the activity is started.
        intent.putExtra("source", "settings");
        activity.startActivity(intent);
    }

    public SettingsOverlayClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
