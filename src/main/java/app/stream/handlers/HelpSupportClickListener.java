/*
 * Opens the help and support chat when clicked. It takes the chat client from the stream activity,
 * shows its chat screen, then logs a help-and-support analytics event.
 */
package app.stream.handlers;

import android.view.View;

import com.belsanix.locostudio.ui.stream.StreamActivity;
import app.chat.support.StudioAnalytics;

import io.verloop.sdk.Verloop;

public final class HelpSupportClickListener implements View.OnClickListener {
    public final StreamActivity activity;

    public HelpSupportClickListener(StreamActivity streamActivity) {
        this.activity = streamActivity;
    }

    @Override
    public final void onClick(View view) {
        StreamActivity streamActivity = this.activity;
        // The client is fetched from the activity on each click instead of being held here.
        Verloop verloop = streamActivity.getStreamClient();
        verloop.showChat();
        StudioAnalytics.logEvent(streamActivity, "studio_visit_help_and_support", null, 2);
    }
}
