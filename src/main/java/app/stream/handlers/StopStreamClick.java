/*
 * Click listener that ends a stream from a fragment by stopping the stream service, logging the
 * stream end and a transition event, and then finishing the host activity.
 */
package app.stream.handlers;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.support.AppUtils;
import app.chat.support.StudioAnalytics;

public final class StopStreamClick implements View.OnClickListener {
    public final FragmentInjectable fragment;

    public StopStreamClick(FragmentInjectable fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        Fragment host = fragment;
        // The activity is read anew before each step and each use is null-guarded, so a detached
        // fragment skips those steps while the transition event is still tracked.
        FragmentActivity activity = host.getActivity();
        if (activity != null) {
            AppUtils.stopStreamService(activity);
        }
        FragmentActivity activity2 = host.getActivity();
        if (activity2 != null) {
            StudioAnalytics.trackStreamEnded(activity2, "streamer_stopped_stream", null, null, 6);
        }
        StudioAnalytics.trackFragmentEvent(host, "studio_stream_transition_end", null, 2);
        Activity activity3 = host.getActivity();
        if (activity3 != null) {
            activity3.finish();
        }
    }
}
