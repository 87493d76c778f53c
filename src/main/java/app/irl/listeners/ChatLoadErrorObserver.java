package app.irl.listeners;

import app.base.BaseActivity;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.ui.irl.IRLActivity;

import f.q.y;

/**
 * Reports a chat load failure with a toast and logs an analytics event.
 */
public final class ChatLoadErrorObserver implements y {
    public final IRLActivity activity;

    @Override
    public final void a(Object obj) {
        IRLActivity activity = this.activity;
        String str = (String) obj;
        String tag = IRLActivity.TAG;
        BaseActivity.showToast(activity, str, 0, 0, 6, (Object) null);
        Long warningTime = StudioAnalytics.lastConnectionWarningTime;
        // The event is logged whether or not the toast is shown.
        StudioAnalytics.logEvent(activity, "studio_chat_load_failed", null, 2);
    }

    public ChatLoadErrorObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
