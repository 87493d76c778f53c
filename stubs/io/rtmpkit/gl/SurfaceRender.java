/*
 * Stand-in for the encoder/RTMP library (no registry serves it): the render that owns the
 * SurfaceTexture the captured frames arrive on, and their rotation.
 */
package io.rtmpkit.gl;

import android.graphics.SurfaceTexture;

public class SurfaceRender {
    public SurfaceTexture surfaceTexture;
    public int rotation;

    public void initGl(boolean flipHorizontal, boolean flipVertical) {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
