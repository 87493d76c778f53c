/*
 * Stand-in for the render engine of the encoder/RTMP library, which no registry serves. No GL runs
 * under the host: it keeps the sizes and filters it is given and counts the frames drawn.
 */
package io.rtmpkit.gl;

import android.content.Context;

import io.rtmpkit.gl.filter.BaseFilterRender;

public class ManagerRender {
    public final SurfaceRender mainRender = new SurfaceRender();
    public final BaseFilterRender[] filters = new BaseFilterRender[8];
    public int width, height, encoderWidth, encoderHeight;
    public long updatedFrames, drawnFrames;

    public void initGl(Context context, int width, int height, int encoderWidth, int encoderHeight) {
        this.width = width;
        this.height = height;
        this.encoderWidth = encoderWidth;
        this.encoderHeight = encoderHeight;
        mainRender.initGl(false, false);
    }

    public void updateFrame() {
        updatedFrames++;
    }

    public void drawScreen(int width, int height, boolean keepAspectRatio, int mode, int rotation,
                           boolean isPreview, boolean flipHorizontal, boolean flipVertical) {
        // Every argument is ignored and nothing is drawn here; the call only adds one to
        // drawnFrames.
        drawnFrames++;
    }

    /** Keeps the filter given for the position; action says how the caller applies it. */
    public void setFilter(int action, int position, BaseFilterRender filter) {
        if (position >= 0 && position < filters.length) {
            filters[position] = filter;
        }
    }

    public void release() {
        mainRender.release();
    }
}
