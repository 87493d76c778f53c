/*
 * Click handler that acts as if the system back button were pressed, by calling onBackPressed on
 * the SettingsActivity it holds.
 */
package app.profile.avatar;

import android.view.View;

import app.base.BaseActivity;

import com.belsanix.locostudio.ui.profile.SettingsActivity;

// Function to handle on back pressed
public final class SettingsBackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    @Override
    public final void onClick(View view) {
        BaseActivity activity = this.activity;
        activity.onBackPressed();
    }

    public SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
