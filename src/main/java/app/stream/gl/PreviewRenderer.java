/*
 * A RenderThread whose engine is set up at construction; the two encoder-facing methods simply
 * forward to setSize and setTargetSurface.
 */
package app.stream.gl;

import android.content.Context;
import android.view.Surface;

import c.m.a.render.RenderThread;

/**
 * The render thread of the camera streamer: the camera draws into its SurfaceTexture and it draws
 * each frame to the encoder's surface at the encoder's size.
 */
public class PreviewRenderer extends RenderThread {

    public PreviewRenderer(Context context) {
        super(context);
        // The engine must exist before rotation, start or the surface texture are used.
        initEngine();
    }

    public void setEncoderSize(int width, int height) {
        setSize(width, height);
    }

    public void addEncoderSurface(Surface surface) {
        setTargetSurface(surface);
    }

    /** A second start restarts the thread, so one draw loop runs at a time. */
    @Override
    public void start() {
        // renderThread is the base class's thread; if one exists, it is stopped before a new one
        // starts.
        if (renderThread != null) {
            stop();
        }
        super.start();
    }
}
