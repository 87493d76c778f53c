/*
 * Stores filters by slot and forwards each one to the RenderTarget as soon as it is set.
 */
package app.mobile.core.stream.broadcast;

import c.m.a.render.RenderTarget;
import io.rtmpkit.gl.filter.BaseFilterRender;

/**
 * Keeps the filter drawn in each overlay slot and hands it to the renderer, which applies it on its
 * next frame; a later filter in the same slot replaces the earlier one.
 */
public class OverlayManager {
    /**
     * Slots run from 0 to 7. Any other index throws on the array store, before the filter reaches
     * the renderer.
     */
    public final BaseFilterRender[] slots = new BaseFilterRender[8];
    private final RenderTarget target;

    public OverlayManager(RenderTarget target) {
        this.target = target;
    }

    public void setFilter(int slot, BaseFilterRender filter) {
        slots[slot] = filter;
        target.enqueueFilter(slot, filter);
    }

    /**
     * Does the same as setFilter.
     */
    public void addOverlay(int slot, BaseFilterRender filter) {
        setFilter(slot, filter);
    }
}
