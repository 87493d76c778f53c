/*
 * Bridges stream callbacks to the default EventBus by posting StreamRtmpEvent objects that
 * subscribers elsewhere receive. Six of the listener methods each post one RtmpEvent constant.
 * onMessage passes its reason and onProgress passes its kBps value along with the event. onError
 * posts nothing.
 */
package analytics

import app.stream.model.RtmpEvent
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import org.greenrobot.eventbus.EventBus
import streamevents.StreamEventListener

class RtmpEventPublisher: StreamEventListener {

    override fun onStart() {
        // onStart posts AUTH_ERROR; the constants below are paired with their callbacks exactly as
        // written.
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.AUTH_ERROR))
    }

    override fun onStop() {
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.AUTH_SUCCESS))
    }

    override fun onPause() {
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.CONNECTION_SUCCESS))
    }

    override fun onMessage(reason: String) {
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.CONNECTION_FAILED, reason = reason))
    }

    override fun onResume() {
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.DISCONNECT))
    }

    override fun onProgress(kBps: Long) {
        EventBus.getDefault().post(StreamRtmpEvent(RtmpEvent.NEW_BITRATE, kBps))
    }

    override fun onError(rtmpUrl: String) {

    }
}
