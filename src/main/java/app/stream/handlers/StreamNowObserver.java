/*
 * Observer that shows each emitted message in a dialog on the stream activity, with an empty title
 * and the tag "stream_now".
 */
package app.stream.handlers;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.StreamActivity;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class StreamNowObserver implements Observer {

        public final StreamActivity activity;

        public StreamNowObserver(StreamActivity streamActivity) {
            this.activity = streamActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamActivity streamActivity = this.activity;
            String str = (String) obj;
            Intrinsics.checkNotNullParameter(streamActivity, "this$0");
            Intrinsics.checkNotNullExpressionValue(str, "it");
            // A null message fails the check above before the dialog is built. The three boolean
            // flags take their meaning from AppUtils.showDialog.
            AppUtils.showDialog(streamActivity, "", str, "stream_now", true, true, false);
        }
    }
