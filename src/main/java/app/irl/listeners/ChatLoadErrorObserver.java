/*
 * Reacts to each chat load error message by showing that text as a short toast on the IRL
 * activity. It also logs a studio_chat_load_failed analytics event for the activity.
 */
package app.irl.listeners;

import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.ui.irl.IRLActivity;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class ChatLoadErrorObserver implements Observer<String> {
    public final IRLActivity activity;

    @Override
    public final void onChanged(String obj) {
        IRLActivity activity = this.activity;
        String str = obj;
        activity.showToast(str, Toast.LENGTH_SHORT);
        Long warningTime = StudioAnalytics.lastConnectionWarningTime;
        StudioAnalytics.logEvent(activity, "studio_chat_load_failed", null, 2);
    }

    public ChatLoadErrorObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
