/*
 * Stand-in for the frame-rate limiter of the encoder/RTMP library, which no registry serves: says
 * whether a frame comes too soon after the last one taken at the set rate.
 */
package io.rtmpkit.gl;

import android.os.SystemClock;

public class FpsLimiter {
    private long frameIntervalMs = 0;
    private long lastFrameMs = -1;

    public void setFps(int fps) {
        frameIntervalMs = fps > 0 ? 1000L / fps : 0;
        lastFrameMs = -1;
    }

    /** True when this frame must be skipped to keep to the rate. */
    public boolean limitFps() {
        long now = SystemClock.uptimeMillis();
        if (lastFrameMs >= 0 && now - lastFrameMs < frameIntervalMs) {
            return true;
        }
        lastFrameMs = now;
        return false;
    }
}
