/*
 * Observer that, for each emitted app list, builds a new AppListAdapter around it with the stream
 * activity and installs it on the activity's recycler view.
 */
package app.stream.handlers;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.listeners.AppListAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StreamListObserver implements Observer {

        public final StreamActivity activity;

        public StreamListObserver(StreamActivity streamActivity) {
            this.activity = streamActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamActivity streamActivity = this.activity;
            List list = (List) obj;
            Intrinsics.checkNotNullParameter(streamActivity, "this$0");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            // Every emission replaces the adapter. It is stored on the activity first, so the
            // field and the recycler view hold the same instance. A null list fails the check
            // above.
            streamActivity.adapter = new AppListAdapter(list, streamActivity);
            streamActivity.getActivityStreamBinding().recyclerView.setAdapter(streamActivity.adapter);
        }
    }
