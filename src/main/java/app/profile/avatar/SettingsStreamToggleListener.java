package app.profile.avatar;

import android.widget.CompoundButton;

import app.chat.support.EventParams;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.ui.profile.SettingsActivity;

/**
 * Stores the stream-frame switch state in the session preferences and logs an analytics event that
 * records the change.
 */
public final class SettingsStreamToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsActivity activity = this.activity;
        SessionManager.preferences.streamFrameEnabled().set(isChecked);
        // The "from" value is always the opposite of the new state: turning the switch on logs
        // changed_from off and changed_to on.
        EventParams params = new EventParams("changed_from", isChecked ? "off" : "on");
        params.put("changed_to", isChecked ? "on" : "off");
        StudioAnalytics.logEvent(activity, "studio_stream_frame_toggle", params);
    }

    public SettingsStreamToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
