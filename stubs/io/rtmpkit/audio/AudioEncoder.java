/*
 * Stand-in for the AAC audio encoder of the encoder/RTMP library, which no registry serves. No
 * codec runs under the host: it checks and keeps its settings and its running state.
 */
package io.rtmpkit.audio;

public class AudioEncoder {
    public int bitrate, sampleRate, maxInputSize;
    public boolean stereo;
    public boolean running;

    /** False when the bitrate, rate or input size is not positive. */
    public boolean prepareAudioEncoder(int bitrate, int sampleRate, boolean stereo, int maxInputSize) {
        if (bitrate <= 0 || sampleRate <= 0 || maxInputSize <= 0) {
            return false;
        }
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.stereo = stereo;
        this.maxInputSize = maxInputSize;
        return true;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
