/*
 * Subclass that exposes the inherited client and microphone under the names the screen uses.
 */
package app.streaming.camera;

import app.stream.camera.CameraStreamer;
import app.stream.client.core.StreamClient;
import com.belsanix.locostudio.rtmp.view.OpenGlView;
import io.rtmpkit.audio.MicrophoneManager;
import streamevents.StreamEventListener;

/**
 * The IRL screen's camera streamer, made on its preview view. The screen names the client rtmp and
 * the microphone audio.
 */
public class Streamer extends CameraStreamer {
    public final StreamClient rtmp;
    public final MicrophoneManager audio;

    public Streamer(OpenGlView view, StreamEventListener connectChecker) {
        super(view.getContext(), connectChecker);
        // Both fields point at the same objects as streamClient and microphone, so changes through
        // either name affect the same client and the same microphone.
        rtmp = streamClient;
        audio = microphone;
    }

    /** Retries made since the stream was started. */
    public int retryCount() {
        return streamClient.retryCount();
    }
}
