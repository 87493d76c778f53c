/*
 * Stand-in for the encoder/RTMP library (no registry serves it): the filter that draws a bitmap over
 * the frame. No GL runs under the host, so it keeps the bitmap and its opacity.
 */
package io.rtmpkit.gl.filter;

import android.graphics.Bitmap;

public class ImageObjectFilterRender extends BaseFilterRender {
    public Bitmap image;
    public float alpha = 1f;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
