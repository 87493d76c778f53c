/*
 * Observer for the save result that logs one analytics event and then closes the stream defaults
 * screen. The emitted Boolean only picks the event name. Title, description and tags come from the
 * stream data the activity builds from its current state. Category name and id come from the
 * session's stored stream data, so the two sources can differ. The activity finishes for either
 * value.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.stream.Game;
import com.belsanix.locostudio.data.stream.StreamData;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

import org.json.JSONArray;

import java.util.Iterator;

import app.chat.support.EventParams;
import app.chat.support.SessionManager;
import app.chat.support.StudioAnalytics;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultsSaveObserver implements Observer {

        public final StreamDefaultsActivity activity;

        public DefaultsSaveObserver(StreamDefaultsActivity streamDefaultsActivity) {
            this.activity = streamDefaultsActivity;
        }

        @Override
        public final void onChanged(Object obj) {
            StreamDefaultsActivity streamDefaultsActivity = this.activity;
            Boolean bool = (Boolean) obj;
            int i2 = StreamDefaultsActivity.NO_SELECTION;
            Intrinsics.checkNotNullParameter(streamDefaultsActivity, "this$0");
            // Built at the moment of the emission, so the event reflects whatever the activity
            // holds at that point.
            StreamData streamDataBuildStreamData = streamDefaultsActivity.buildStreamData();
            Intrinsics.checkNotNullExpressionValue(bool, "it");
            // true gives studio_set_default_setup and false gives studio_edit_stream_setup. A null
            // Boolean fails the check on the line above and throws.
            String str = bool.booleanValue() ? "studio_set_default_setup" : "studio_edit_stream_setup";
            EventParams eventParams = new EventParams();
            String title = streamDataBuildStreamData.getTitle();
            // Null fields are left out of the params rather than put as null. The same applies to
            // the description and to both category keys below.
            if (title != null) {
                eventParams.put("title", title);
            }
            String description = streamDataBuildStreamData.getDescription();
            if (description != null) {
                eventParams.put("desc", description);
            }
            // With no stored stream data or no game object, neither category key is added. The
            // name and the id are each added only when non-null.
            StreamData streamData = (StreamData) SessionManager.DeepLinkStore.getStreamData().get();
            if (streamData != null) {
                Game gameObject = streamData.getGameObject();
                String name = gameObject != null ? gameObject.getName() : null;
                if (name != null) {
                    eventParams.put("category_name", name);
                }
            }
            if (streamData != null) {
                Game gameObject2 = streamData.getGameObject();
                String uid = gameObject2 != null ? gameObject2.getUid() : null;
                if (uid != null) {
                    eventParams.put("category_id", uid);
                }
            }
            // The tags key is always present. It is an empty JSON array when the built data has no
            // tags, and otherwise, for example ["fps","ranked"], it keeps the iteration order.
            JSONArray jSONArray = new JSONArray();
            Iterable<String> tags = streamDataBuildStreamData.getTags();
            if (tags != null) {
                Iterator<String> it = tags.iterator();
                while (it.hasNext()) {
                    jSONArray.put(it.next());
                }
            }
            eventParams.put("tags", jSONArray);
            StudioAnalytics.trackEvent(streamDefaultsActivity, str, eventParams);
            // Finishing is the last step and runs on both outcomes.
            streamDefaultsActivity.finish();
        }
    }
