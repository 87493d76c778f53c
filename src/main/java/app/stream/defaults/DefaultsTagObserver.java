/*
 * Observer that stores each emitted list as the stream defaults activity's tags, replacing the
 * previous list.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DefaultsTagObserver implements Observer {

        public final StreamDefaultsActivity activity;

        public DefaultsTagObserver(StreamDefaultsActivity streamDefaultsActivity) {
            this.activity = streamDefaultsActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamDefaultsActivity streamDefaultsActivity = this.activity;
            List list = (List) obj;
            int i2 = StreamDefaultsActivity.NO_SELECTION;
            Intrinsics.checkNotNullParameter(streamDefaultsActivity, "this$0");
            // The list is assigned directly, so a null emission leaves tags null, and later reads
            // must handle that.
            streamDefaultsActivity.tags = list;
        }
    }
