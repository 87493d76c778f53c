/*
 * The operations a renderer exposes: sizing, start and stop, frame rate, rotation, the input
 * surface texture, an optional output surface and queued filter changes.
 */
package c.m.a.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface RenderTarget
{
	void setSize(int width, int height);

	void start();

	void stop();

	void setFps(int fps);

	void setRotation(int rotation);

	SurfaceTexture getSurfaceTexture();

	void setTargetSurface(Surface surface);

	void clearTargetSurface();

	void enqueueFilter(int type, io.rtmpkit.gl.filter.BaseFilterRender filter);
}
