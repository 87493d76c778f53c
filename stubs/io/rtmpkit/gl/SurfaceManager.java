/*
 * Stand-in for the EGL surface manager of the encoder/RTMP library, which no registry serves. No
 * GL runs under the host, so it keeps the size and the surface it is given and counts the frames
 * swapped.
 */
package io.rtmpkit.gl;

import android.view.Surface;

public class SurfaceManager {
    /** The context shared with the managers set up from this one. */
    public Object eglContext;
    public boolean isReady;
    public Surface surface;
    public int width, height;
    public long swappedFrames;

    public void eglSetup(int width, int height, Surface surface, Object sharedContext) {
        this.width = width;
        this.height = height;
        this.surface = surface;
        eglContext = sharedContext != null ? sharedContext : new Object();
        isReady = true;
    }

    public void eglSetup(int width, int height, SurfaceManager shared) {
        eglSetup(width, height, shared.surface, shared.eglContext);
    }

    /**
     * Empty body: no EGL context is made current in this stub.
     */
    public void makeCurrent() {
    }

    public void swapBuffer() {
        if (isReady) {
            swappedFrames++;
        }
    }

    public void release() {
        isReady = false;
        surface = null;
        eglContext = null;
    }
}
