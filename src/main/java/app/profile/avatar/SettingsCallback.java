/*
 * Single-method callback that receives a SettingsActivity to act on.
 */
package app.profile.avatar;

import com.belsanix.locostudio.ui.profile.SettingsActivity;

public interface SettingsCallback {
    void apply(SettingsActivity settingsActivity);
}
