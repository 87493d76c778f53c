/*
 * Click listener for the first most-played tile on the stream screen. It logs the game selection.
 * When the app list adapter exists, it also marks the first entry selected, enables the
 * start-stream layout, and stores the entry's name and package in preferences. It then clears any
 * list selection, swaps the markers so mp1 shows and mp2 hides, and records the entry as the
 * activity's selectedApp.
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

public final class MostPlayedFirstClick implements View.OnClickListener {
    public final StreamActivity activity;

    public final List mostPlayedList;

    public MostPlayedFirstClick(StreamActivity activity, List mostPlayedList) {
        this.activity = activity;
        this.mostPlayedList = mostPlayedList;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity host = activity;
        List mostPlayed = mostPlayedList;
        // This runs before the adapter check, so the selection is tracked even when nothing else
        // changes; the list must hold at least one entry or get(0) throws
        // IndexOutOfBoundsException.
        StudioAnalytics.trackGameSelected(host, ((AppData) mostPlayed.get(0)).getName(), ((AppData) mostPlayed.get(0)).getPackageName(), true);
        AppListAdapter appListAdapter = host.adapter;
        if (appListAdapter != null) {
            ((AppData) mostPlayed.get(0)).setSelected(true);
            FrameLayout frameLayout = host.getActivityStreamBinding().startStreamLayout;
            if (frameLayout != null) {
                AppUtils.setEnabledState(frameLayout, ((AppData) mostPlayed.get(0)).isSelected());
            }
            UserPreferenceKeys preferences = SessionManager.preferences;
            preferences.selectedApp().set(((AppData) mostPlayed.get(0)).getName());
            preferences.selectedAppPackage().set(((AppData) mostPlayed.get(0)).getPackageName());
            appListAdapter.clearSelection();
            ImageView imageView = host.getActivityStreamBinding().mp1.selected;
            AppUtils.show(imageView);
            ImageView imageView2 = host.getActivityStreamBinding().mp2.selected;
            AppUtils.hide(imageView2);
            host.selectedApp = (AppData) mostPlayed.get(0);
        }
    }
}
