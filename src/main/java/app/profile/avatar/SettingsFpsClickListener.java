package app.profile.avatar;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.core.BottomMenuItem;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

import java.util.ArrayList;

/**
 * Opens a bottom menu of three frame-rate choices, marks the currently stored one and passes the
 * pick to FpsSelectListener.
 */
public final class SettingsFpsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        // The stored choice is read, with the config's stream default fps as the fallback, and
        // compared with each item id.
        int selected = SessionManager.preferences.fpsPreference().get(SessionManager.getConfig().getStreamDefaults().getFps());
        ArrayList<BottomMenuItem> list = new ArrayList<>();
        // Ids 1, 2 and 3 stand for 30, 25 and 24 FPS; a stored 2 marks "25 FPS", while a value
        // outside 1 to 3 marks no item.
        BottomMenuItem item = new BottomMenuItem(1, "30 FPS", selected == 1, null);
        list.add(item);
        BottomMenuItem item2 = new BottomMenuItem(2, "25 FPS", selected == 2, null);
        list.add(item2);
        BottomMenuItem item3 = new BottomMenuItem(3, "24 FPS", selected == 3, null);
        list.add(item3);
        activity.showBottomMenu(list, AppUtils.getStringResource(activity, R.string.fps), new FpsSelectListener(activity));
    }

    public SettingsFpsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
