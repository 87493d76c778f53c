/*
 * Stand-in for the H.264 video encoder of the encoder/RTMP library, which no registry serves. No
 * codec runs under the host: it checks and keeps the settings it is prepared with, makes the input
 * surface the renderer draws into, and keeps its running, paused and key-frame states.
 */
package io.rtmpkit.encoder;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class VideoEncoder {
    public int width, height, fps, bitrate, rotation, keyFrameInterval;
    public Surface inputSurface;
    public boolean running;
    public boolean paused;
    public int keyFramesRequested;

    /** False when a size, rate or bitrate is not positive. */
    public boolean prepareVideoEncoder(int width, int height, int fps, int bitrate, int rotation,
                                       int keyFrameInterval) {
        if (width <= 0 || height <= 0 || fps <= 0 || bitrate <= 0) {
            return false;
        }
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.rotation = rotation;
        this.keyFrameInterval = keyFrameInterval;
        if (inputSurface == null) {
            inputSurface = new Surface(new SurfaceTexture(0));
        }
        return true;
    }

    public void start() {
        running = true;
        paused = false;
    }

    public void resume() {
        paused = false;
    }

    public void requestKeyFrame() {
        if (running) {
            keyFramesRequested++;
        }
    }

    public void stop() {
        running = false;
        paused = false;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
