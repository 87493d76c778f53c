/*
 * Observer that shows each emitted string as a toast on the stream defaults activity, one toast
 * per emission.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultsToastObserver implements Observer {

        public final StreamDefaultsActivity activity;

        public DefaultsToastObserver(StreamDefaultsActivity streamDefaultsActivity) {
            this.activity = streamDefaultsActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamDefaultsActivity streamDefaultsActivity = this.activity;
            String str = (String) obj;
            int i2 = StreamDefaultsActivity.NO_SELECTION;
            Intrinsics.checkNotNullParameter(streamDefaultsActivity, "this$0");
            // The string is passed on without a null check, so what happens with a null emission
            // is up to AppUtils.showToast.
            AppUtils.showToast(streamDefaultsActivity, str);
        }
    }
