package app.profile.avatar;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.core.BottomMenuItem;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

import java.util.ArrayList;

/**
 * Opens a bottom menu of five resolution choices, marks the currently stored one and hands the
 * pick to ResolutionSelectListener.
 */
public final class SettingsResolutionClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.activity;
        // The stored id is read, with the config's stream default resolution as the fallback; only
        // an item whose id equals it is marked selected.
        int selected = SessionManager.preferences.resolutionPreference().get(SessionManager.getConfig().getStreamDefaults().getResolution());
        ArrayList<BottomMenuItem> list = new ArrayList<>();
        // The ids must match what ResolutionSelectListener stores. If the list is reordered, the
        // ids must stay with their labels.
        BottomMenuItem item = new BottomMenuItem(1, "1080p  (1920 x 1080)", selected == 1, null);
        list.add(item);
        BottomMenuItem item2 = new BottomMenuItem(2, "720p  (1280 x 720)", selected == 2, null);
        list.add(item2);
        BottomMenuItem item3 = new BottomMenuItem(3, "480p  (854 x 480)", selected == 3, null);
        list.add(item3);
        BottomMenuItem item4 = new BottomMenuItem(4, "360p  (640 x 360)", selected == 4, null);
        list.add(item4);
        BottomMenuItem item5 = new BottomMenuItem(5, "240p  (426 x 240)", selected == 5, null);
        list.add(item5);
        // The menu title comes from the resolution string resource; the selection listener
        // receives the same activity.
        activity.showBottomMenu(list, AppUtils.getStringResource(activity, R.string.resolution), new ResolutionSelectListener(activity));
    }

    public SettingsResolutionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
