/*
 * Runs an OpenGL render loop on its own thread. Frames reach the engine's surface texture and set
 * frameAvailable. Each frame is drawn to the display surface and, when an output surface is
 * attached, to the overlay surface under a frame-rate limit. Callers call setSize and initEngine
 * before start, which blocks until the thread has set up EGL and the engine. renderSyncObject
 * guards surface swaps, the frame flag and start/stop. Filter changes reach the loop through
 * taskQueue.
 */
package c.m.a.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public class RenderThread implements RenderTarget, Runnable, SurfaceTexture.OnFrameAvailableListener
{

	/**
	 * captureBuffer shares displayBuffer's EGL context, or overlayBuffer's while a target surface
	 * is set. overlayBuffer wraps the caller's output surface.
	 */
	public final io.rtmpkit.gl.SurfaceManager captureBuffer = new io.rtmpkit.gl.SurfaceManager();
	public final io.rtmpkit.gl.SurfaceManager displayBuffer = new io.rtmpkit.gl.SurfaceManager();
	public final io.rtmpkit.gl.SurfaceManager overlayBuffer = new io.rtmpkit.gl.SurfaceManager();

	public final Context context;
	public io.rtmpkit.gl.ManagerRender engine = null;

	public volatile boolean running = true;
	public boolean initialized = false;
	public Thread renderThread = null;
	public boolean frameAvailable = false;
	public int width, height;

	/**
	 * run releases this once setup is done, so start returns only after the frame listener is
	 * installed.
	 */
	public final Semaphore initSignal = new Semaphore(0);
	public final BlockingQueue<FrameTask> taskQueue = new LinkedBlockingQueue<>();

	public RenderThread(Context context)
	{
		this.context = context;
	}

	@Override
	public void enqueueFilter(int type, io.rtmpkit.gl.filter.BaseFilterRender filter)
	{
		// Filter tasks use type 2 and carry the caller's type as their argument.
		taskQueue.add(new FrameTask(2, type, filter));
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final Object renderSyncObject = new Object();
	public final io.rtmpkit.gl.FpsLimiter fpsLimiter = new io.rtmpkit.gl.FpsLimiter();

	/**
	 * Ignored unless displayBuffer.isReady is set.
	 */
	public void setTargetSurface(Surface surface)
	{
		synchronized (renderSyncObject)
		{
			// Both old buffers are released first because overlayBuffer is rebuilt on
			// displayBuffer's context and captureBuffer is rebuilt on overlayBuffer.
			if (displayBuffer.isReady)
			{
				captureBuffer.release();
				overlayBuffer.release();

				overlayBuffer.eglSetup(2, 2, surface, displayBuffer.eglContext);

				captureBuffer.eglSetup(width, height, overlayBuffer);
			}
		}
	}

	public void clearTargetSurface()
	{
		synchronized (renderSyncObject)
		{
			captureBuffer.release();
			overlayBuffer.release();

			captureBuffer.eglSetup(width, height, displayBuffer);
		}
	}

	/**
	 * Creates the engine only on the first call; later calls rerun engine.mainRender.initGl on the existing one.
	 * Must run before start() and getSurfaceTexture(), which dereference the engine.
	 */
	public void initEngine()
	{
		if (!initialized)
			engine = new io.rtmpkit.gl.ManagerRender();

		engine.mainRender.initGl(false, false);

		initialized = true;
	}

	public SurfaceTexture getSurfaceTexture()
	{
		return engine.mainRender.surfaceTexture;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		synchronized (renderSyncObject)
		{
			frameAvailable = true;
			renderSyncObject.notifyAll();
		}
	}

	public void run()
	{
		displayBuffer.release();
		displayBuffer.eglSetup(2, 2, null, null);
		displayBuffer.makeCurrent();

		// Both size pairs come from setSize, so setSize must run before start.
		engine.initGl(context, width, height, width, height);

		engine.mainRender.surfaceTexture.setOnFrameAvailableListener(this);

		captureBuffer.release();
		captureBuffer.eglSetup(width, height, displayBuffer);

		initSignal.release();

		try
		{
			while (running)
			{
				// Without forceDraw, a pass happens only after onFrameAvailable has set the flag.
				if (frameAvailable || forceDraw)
				{
					// The flag is cleared before updateTexImage, so a frame that arrives mid-draw
					// sets it again and gets its own pass.
					frameAvailable = false;

					displayBuffer.makeCurrent();
					engine.mainRender.surfaceTexture.updateTexImage();
					engine.updateFrame();

					engine.drawScreen(width, height, false, 0, 0, true, false, false);

					displayBuffer.swapBuffer();

					// At most one filter task is applied per drawn frame. take does not block
					// here, because the queue was just seen non-empty and only this thread takes
					// from it.
					if (taskQueue.isEmpty() == false)
					{
						FrameTask task = taskQueue.take();
						engine.setFilter(task.type, task.arg, task.filter);
					}

					synchronized (renderSyncObject)
					{
						if (overlayBuffer.isReady)
						{
							// A limited frame skips only the overlay draw; the display surface has
							// already received it.
							if (fpsLimiter.limitFps())
								continue;

							int width = this.width;
							int height = this.height;

							overlayBuffer.makeCurrent();
							engine.drawScreen(width, height, false, 0, 0, false, false, false);
							overlayBuffer.swapBuffer();
						}
					}
				}
			}
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag that take cleared; the finally block then releases the
			// engine and all three buffers.
			Thread.currentThread().interrupt();
		}
		finally
		{
			engine.release();

			captureBuffer.release();
			overlayBuffer.release();
			displayBuffer.release();
		}
	}

	@Override
	public void setFps(int fps)
	{
		fpsLimiter.setFps(fps);
	}

	@Override
	public void setRotation(int value)
	{
		engine.mainRender.setRotation(value);
	}

	public void start()
	{
		synchronized (renderSyncObject)
		{
			renderThread = new Thread(this);
			running = true;
			renderThread.start();

			// Blocks the caller, while it still holds renderSyncObject, until run releases
			// initSignal.
			initSignal.acquireUninterruptibly();
		}
	}

	public void stop()
	{
		Thread thread;
		synchronized (renderSyncObject)
		{
			running = false;
			thread = renderThread;
			renderThread = null;
		}

		if (thread != null)
		{
			// interrupt only breaks a blocking call such as take; otherwise the loop ends at its
			// next check of the volatile running flag.
			thread.interrupt();
			try
			{
				// Wait up to 100 ms for the render thread to finish
				thread.join(100);
			}
			catch (InterruptedException e)
			{
				thread.interrupt();
			}
		}

		synchronized (renderSyncObject)
		{
			// A render thread that is still alive releases the buffers itself when it ends.
			if (thread == null || !thread.isAlive())
			{
				captureBuffer.release();
				overlayBuffer.release();
				displayBuffer.release();
			}
		}
	}

	/**
	 * Read by run without a lock; when true, every loop pass draws whether or not a new frame
	 * arrived.
	 */
	public boolean forceDraw = false;

}
