/*
 * Subclasses get an OverlayManager built on the same RenderTarget they pass in, so overlays and
 * camera output go to one renderer.
 */
package app.mobile.core.stream.broadcast;

import android.content.Context;

import c.m.a.render.RenderTarget;

/**
 * The base of the camera streamers: the context, the renderer the camera draws through, the
 * overlays drawn over it, and whether a stream has been started (pause and resume need one).
 */
public abstract class Streamer {
    public final Context context;
    public final RenderTarget renderTarget;
    public final OverlayManager overlayManager;
    /**
     * A plain field that stays false until something sets it.
     */
    public boolean started;

    protected Streamer(Context context, RenderTarget renderTarget) {
        this.context = context;
        this.renderTarget = renderTarget;
        this.overlayManager = new OverlayManager(renderTarget);
    }
}
