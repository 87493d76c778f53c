/*
 * Click listener for the second most-played tile, mirroring the first-tile handler with index 1.
 * It logs the selection. Only when the activity's adapter is set does it mark the second entry
 * selected, enable the start-stream layout from that flag, and store the entry's name and package
 * as the selected app. It then clears the adapter's selection, shows the mp2 marker while hiding
 * mp1, and keeps the entry as selectedApp.
 */
package app.stream.handlers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;
import app.preferences.UserPreferenceKeys;
import app.chat.listeners.AppListAdapter;
import com.belsanix.locostudio.data.util.AppData;
import com.belsanix.locostudio.ui.stream.StreamActivity;

import java.util.List;

public final class MostPlayedSecondClick implements View.OnClickListener {
    public final StreamActivity activity;

    public final List mostPlayedList;

    public MostPlayedSecondClick(StreamActivity activity, List mostPlayedList) {
        this.activity = activity;
        this.mostPlayedList = mostPlayedList;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity host = activity;
        List mostPlayed = mostPlayedList;

        // This is tracked before the adapter check; the list needs at least two entries, since
        // get(1) on a shorter list throws IndexOutOfBoundsException, even when the adapter is
        // null.
        StudioAnalytics.trackGameSelected(host, ((AppData) mostPlayed.get(1)).getName(), ((AppData) mostPlayed.get(1)).getPackageName(), true);
        AppListAdapter appListAdapter = host.adapter;
        if (appListAdapter != null) {
            ((AppData) mostPlayed.get(1)).setSelected(true);
            FrameLayout frameLayout = host.getActivityStreamBinding().startStreamLayout;
            if (frameLayout != null) {
                AppUtils.setEnabledState(frameLayout, ((AppData) mostPlayed.get(1)).isSelected());
            }
            UserPreferenceKeys preferences = SessionManager.preferences;
            preferences.selectedApp().set(((AppData) mostPlayed.get(1)).getName());
            preferences.selectedAppPackage().set(((AppData) mostPlayed.get(1)).getPackageName());
            appListAdapter.clearSelection();
            ImageView imageView = host.getActivityStreamBinding().mp2.selected;
            AppUtils.show(imageView);
            ImageView imageView2 = host.getActivityStreamBinding().mp1.selected;
            AppUtils.hide(imageView2);
            host.selectedApp = (AppData) mostPlayed.get(1);
        }
    }
}
