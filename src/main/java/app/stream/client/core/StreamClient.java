/*
 * Wraps one RtmpStream built with the listener and a fresh CommandsManager. The resolution and
 * audio fields are stored for callers to read, while connect, reConnect and disconnect are passed
 * to the stream. The retry count resets to zero on each fresh connect, rises by one per reConnect,
 * and shouldRetry compares it against maxRetries.
 */
package app.stream.client.core;

import app.streaming.rtmp.CommandsManager;
import app.streaming.rtmp.RtmpStream;
import streamevents.StreamEventListener;

/**
 * The camera stream's RTMP side: the video and audio it announces, its frame settings, the
 * connection to the ingest URL, and the retries after a failed connection. Results come back
 * through the StreamEventListener it is made with.
 */
public class StreamClient {
    public static final int MAX_RETRIES = 5;

    public static class VideoInfo {
        public int width, height, fps;
    }

    /** Adaptive bitrate: whether the encoder's bitrate may follow the link; the IRL screen turns it off. */
    public static class Encoder {
        public boolean enabled = true;
    }

    public final RtmpStream stream;
    public final VideoInfo videoInfo = new VideoInfo();
    public final Encoder encoder = new Encoder();
    /**
     * frameRate and keyFrameInterval are read by CameraStreamer.configure; at 30 fps, an interval
     * of 60 means one key frame every two seconds.
     */
    public int frameRate = 30;
    /** In frames: a key frame every this many frames. */
    public int keyFrameInterval = 60;
    public int sampleRate;
    public boolean stereo;
    /**
     * Per-client limit that starts at MAX_RETRIES; setting it at or below the current count stops
     * further retries.
     */
    public int maxRetries = MAX_RETRIES;
    private int retries;

    public StreamClient(StreamEventListener connectChecker) {
        stream = new RtmpStream(connectChecker, new CommandsManager());
    }

    public void setVideoResolution(int width, int height) {
        videoInfo.width = width;
        videoInfo.height = height;
    }

    public void setAudioInfo(int sampleRate, boolean stereo) {
        this.sampleRate = sampleRate;
        this.stereo = stereo;
    }

    /** A new connection (not a retry) starts the retry count again. */
    public void connect(String url, boolean isRetry) {
        if (!isRetry) {
            retries = 0;
        }
        stream.connect(url);
    }

    /** A failure may be retried while retries remain, unless the URL or the login was refused. */
    public boolean shouldRetry(String reason) {
        String lower = reason.toLowerCase();
        // reason must not be null. With maxRetries 5, "Auth failed" gives false at any count,
        // while "timeout" gives true at counts 0 to 4 and false at 5.
        return !lower.contains("auth") && !lower.contains("malformed") && retries < maxRetries;
    }

    /** Counts one retry and reconnects after the delay, to the backup URL if one is given. */
    public void reConnect(long delayMs, String backupUrl) {
        // The retry is counted before reconnecting, so shouldRetry already sees this attempt.
        retries++;
        stream.getRtmpClient().reConnect(delayMs, backupUrl);
    }

    public int retryCount() {
        return retries;
    }

    public boolean isConnected() {
        return stream.getRtmpClient().isConnected();
    }

    public void disconnect() {
        stream.disconnect();
    }
}
