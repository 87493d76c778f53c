/*
 * Click listener that opens the live stream manager page in an in-app web view and then records a
 * visit event for the fragment.
 */
package app.stream.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

public final class LiveManagerClick implements View.OnClickListener {
    public final FragmentInjectable fragment;

    public LiveManagerClick(FragmentInjectable fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        Fragment host = fragment;
        FragmentActivity activity = host.getActivity();
        // The web view needs the host activity, so a detached fragment skips it, but the analytics
        // event is still tracked.
        if (activity != null) {
            AppUtils.openWebView(activity, "Live Stream Manager", "https://dashboard.streaming-site.example/dashboard/stream", "live_stream_manager", true, true, false, 32);
        }
        StudioAnalytics.trackFragmentEvent(host, "studio_visit_live_stream_manage", null, 2);
    }
}
