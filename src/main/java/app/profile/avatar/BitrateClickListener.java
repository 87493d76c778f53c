/*
 * Click listener that opens a bottom menu for picking the stream bitrate in SettingsActivity. It
 * marks the stored choice as selected and hands the pick to BitrateSelectListener.
 */
package app.profile.avatar;

import android.view.View;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.data.core.BottomMenuItem;
import com.belsanix.locostudio.ui.profile.SettingsActivity;

import java.util.ArrayList;

public final class BitrateClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        // The stored value is an id from 1 to 7, not a rate; the label for each id is set below.
        int selectedBitrate = SessionManager.DeepLinkStore.intPrefs().get(SessionManager.getConfig().getPrefKeys().getBitrate());
        ArrayList<BottomMenuItem> menuItems = new ArrayList<>();
        // Each item is selected only when its id matches the stored value. For example, a stored 4
        // marks "2.5 MBPS", and a value outside 1 to 7 marks none.
        menuItems.add(new BottomMenuItem(1, "1 MBPS", selectedBitrate == 1, null));
        menuItems.add(new BottomMenuItem(2, "1.5 MBPS", selectedBitrate == 2, null));
        menuItems.add(new BottomMenuItem(3, "2 MBPS", selectedBitrate == 3, null));
        menuItems.add(new BottomMenuItem(4, "2.5 MBPS", selectedBitrate == 4, null));
        menuItems.add(new BottomMenuItem(5, "3 MBPS", selectedBitrate == 5, null));
        menuItems.add(new BottomMenuItem(6, "4 MBPS", selectedBitrate == 6, null));
        menuItems.add(new BottomMenuItem(7, "5 MBPS", selectedBitrate == 7, null));
        settingsActivity.showBottomMenu(menuItems, AppUtils.getStringRes(settingsActivity, R.string.bitrate), new BitrateSelectListener(settingsActivity));
    }

    public BitrateClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
