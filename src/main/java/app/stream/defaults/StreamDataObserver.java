/*
 * Observes stream data and hands each emitted value to the stream defaults screen's
 * bindStreamData, which leaves the activity in charge of how its fields are filled.
 */
package app.stream.defaults;

import androidx.lifecycle.Observer;

import com.belsanix.locostudio.data.stream.StreamData;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity;

public final class StreamDataObserver implements Observer {
    public final StreamDefaultsActivity activity;

    public StreamDataObserver(StreamDefaultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        StreamDefaultsActivity streamDefaultsActivity = this.activity;
        // The cast expects StreamData values; a value of any other type fails here with a
        // ClassCastException.
        StreamData streamData = (StreamData) obj;
        int noSelection = StreamDefaultsActivity.NO_SELECTION;
        // The value is passed on unchecked, so bindStreamData receives whatever was emitted,
        // null included.
        streamDefaultsActivity.bindStreamData(streamData);
    }
}
