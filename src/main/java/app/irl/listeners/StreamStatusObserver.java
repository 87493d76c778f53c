package app.irl.listeners;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.irl.IRLActivity;

import f.q.y;

public final class StreamStatusObserver implements y {
    public final IRLActivity activity;

    @Override
    public final void a(Object obj) {
        j.h_2 status = (j.h_2) obj;
        IRLActivity activity = this.activity;
        String tag = IRLActivity.TAG;
        // A TRUE flag means the stream can be retried with the given value; anything else,
        // including null, ends the stream.
        if (j.s.b.h_2.a(status.o, Boolean.TRUE)) {
            activity.retryConnection((String) status.n);
            return;
        }
        activity.stopStreamer();
        BaseActivity.showToast(activity, AppUtils.getString(activity, R.string.stream_ended), 0, 0, 6, (Object) null);
        StudioAnalytics.trackStreamEnded(activity, "streamer_not_live", null, null, 6);
        // Published last, so observers of isStreaming see false only after the streamer has
        // stopped.
        activity.isStreaming.j(Boolean.FALSE);
    }

    public StreamStatusObserver(IRLActivity activity) {
        this.activity = activity;
    }
}
