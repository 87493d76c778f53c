package app.display.listeners;

import com.belsanix.locostudio.data.stream.StreamMetaData;
import com.belsanix.locostudio.service.DisplayService;

/**
 * Keeps the latest stream metadata on the service, which click handlers read for streamer and
 * stream ids.
 */
public final class StreamMetaDataObserver implements f.q.y {
    public final DisplayService displayService;

    @Override
    public final void a(Object value) {
        DisplayService displayService = this.displayService;
        StreamMetaData streamMetaData = (StreamMetaData) value;
        // A null value clears the metadata, and readers then fall back to defaultId.
        displayService.streamMetaData = streamMetaData;
    }

    public StreamMetaDataObserver(DisplayService displayService) {
        this.displayService = displayService;
    }
}
