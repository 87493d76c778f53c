/*
 * Abstract contract between the start/stop control and a concrete streamer. The constructor passes
 * the context and render target straight to Streamer.
 */
package app.stream.base;

import android.content.Context;

import app.mobile.core.stream.broadcast.Streamer;
import c.m.a.render.RenderTarget;

/**
 * What the start/stop button asks of a camera streamer: prepare the video for a size and bitrate,
 * and stop a running stream.
 */
public abstract class CameraStreamerBase extends Streamer {

    protected CameraStreamerBase(Context context, RenderTarget renderTarget) {
        super(context, renderTarget);
    }

    /** False when the video can't be prepared with these values. */
    public abstract boolean startPreview(int width, int height, int bitrate);

    /**
     * Each subclass decides what stopping tears down; CameraStreamer leaves the camera preview
     * running.
     */
    public abstract void stopStream();
}
