/*
 * Opens a fixed dashboard page in an in-app web view titled How to earn, under the stream_now
 * scope, when its view is clicked; unlike the banner listener, it logs no analytics event.
 */
package app.stream.handlers;

import android.view.View;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.AppUtils;

public final class HowToEarnClickListener implements View.OnClickListener {
    public final StreamActivity activity;

    public HowToEarnClickListener(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity streamActivity = this.activity;
        AppUtils.openWebView(streamActivity, "How to earn", "https://webview-dashboard.example/dashboard/incentives", "stream_now", true, false, false, 48);
    }
}
