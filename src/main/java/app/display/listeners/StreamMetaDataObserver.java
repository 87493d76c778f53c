/*
 * Keeps the service's streamMetaData field current with each emitted value. Other listeners, such
 * as the timeout handler, later read streamer and stream IDs from that field.
 */
package app.display.listeners;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.service.DisplayService;

public final class StreamMetaDataObserver implements androidx.lifecycle.Observer {
    public final DisplayService displayService;

    @Override
    public final void onChanged(Object value) {
        DisplayService displayService = this.displayService;
        StreamMetaData streamMetaData = (StreamMetaData) value;
        displayService.streamMetaData = streamMetaData;
    }

    public StreamMetaDataObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
