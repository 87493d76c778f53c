/*
 * Stand-in for the microphone of the encoder/RTMP library, which no registry serves. It checks the
 * settings against the platform's AudioRecord buffer size, keeps them, and keeps the running and
 * muted states; no sound is recorded under the host.
 */
package io.rtmpkit.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class MicrophoneManager {
    public int audioSource, sampleRate;
    public boolean stereo, echoCanceler, noiseSuppressor;
    /** The size of one read, the audio encoder's input size. */
    public int maxInputSize;
    public boolean running;
    /** False while muted: the stream then carries silence. */
    public boolean audioEnabled = true;

    public boolean createMicrophone(int audioSource, int sampleRate, boolean stereo,
                                    boolean echoCanceler, boolean noiseSuppressor) {
        int channels = stereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = sampleRate > 0
                ? AudioRecord.getMinBufferSize(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT) : -1;
        if (size <= 0) {
            return false;
        }
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.stereo = stereo;
        this.echoCanceler = echoCanceler;
        this.noiseSuppressor = noiseSuppressor;
        maxInputSize = size;
        return true;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
