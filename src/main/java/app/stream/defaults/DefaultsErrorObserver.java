/*
 * Observer for error pairs whose first element is a status code as text and whose second is a
 * message. A code that parses to 404 binds the session's stored stream data into the activity.
 * Every other pair, including a null or non-numeric code, shows the message as a toast.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.stream.StreamData;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import app.chat.support.AppUtils;
import app.chat.support.SessionManager;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DefaultsErrorObserver implements Observer {

        public final StreamDefaultsActivity activity;

        public DefaultsErrorObserver(StreamDefaultsActivity streamDefaultsActivity) {
            this.activity = streamDefaultsActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamDefaultsActivity streamDefaultsActivity = this.activity;
            Pair pair = (Pair) obj;
            int i2 = StreamDefaultsActivity.NO_SELECTION;
            Intrinsics.checkNotNullParameter(streamDefaultsActivity, "this$0");
            String str = (String) pair.getFirst();
            boolean z = false;
            // toIntOrNull gives null for text that is not an integer, such as "abc". Both a null
            // string and a failed parse leave z false, so the pair goes to the toast branch.
            if (str != null) {
                Integer code = StringsKt.toIntOrNull(str);
                if (code != null && code.intValue() == 404) {
                    z = true;
                }
            }
            // A 404 means no saved defaults yet: fall back to the current stream data
            if (z) {
                streamDefaultsActivity.bindStreamData((StreamData) SessionManager.DeepLinkStore.getStreamData().get());
            } else {
                AppUtils.showToast(streamDefaultsActivity, (String) pair.getSecond());
            }
        }
    }
