package c.m.a.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

/**
 * Runs the draw loop on its own thread; frames are signalled by onFrameAvailable and drawn only on
 * that thread.
 */
public class RenderThread implements RenderTarget, Runnable, SurfaceTexture.OnFrameAvailableListener
{

	public final c.l.a.f.b.b captureBuffer = new c.l.a.f.b.b();
	public final c.l.a.f.b.b displayBuffer = new c.l.a.f.b.b();
	public final c.l.a.f.b.b overlayBuffer = new c.l.a.f.b.b();

	public final Context context;
	public c.l.a.f.b.d.c_2 engine = null;

	public boolean running = true;
	public boolean initialized = false;
	public Thread renderThread = null;
	public boolean frameAvailable = false;
	public int width, height;

	public final Semaphore initSignal = new Semaphore(0);
	public final BlockingQueue<FrameTask> taskQueue = new LinkedBlockingQueue<>();

	public RenderThread(Context context)
	{
		this.context = context;
	}

	@Override
	public void enqueueFilter(int type, c.l.a.f.b.d.f.a filter)
	{
		// Tasks are applied on the render thread, at most one per drawn frame.
		taskQueue.add(new FrameTask(2, type, filter));
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final Object renderSyncObject = new Object();
	public final c.l.a.f.c.d fpsLimiter = new c.l.a.f.c.d();

	/**
	 * Ignored unless displayBuffer.d is set.
	 */
	public void setTargetSurface(Surface surface)
	{
		synchronized (renderSyncObject)
		{
			if (displayBuffer.d)
			{
				captureBuffer.d();
				overlayBuffer.d();

				overlayBuffer.a(2, 2, surface, displayBuffer.a);

				captureBuffer.b(width, height, overlayBuffer);
			}
		}
	}

	public void clearTargetSurface()
	{
		synchronized (renderSyncObject)
		{
			captureBuffer.d();
			overlayBuffer.d();

			captureBuffer.b(width, height, displayBuffer);
		}
	}

	/**
	 * Creates the engine only on the first call; later calls rerun engine.b.d on the existing one.
	 * Must run before start() and getSurfaceTexture(), which dereference the engine.
	 */
	public void initEngine()
	{
		if (!initialized)
			engine = new c.l.a.f.b.d.c_2();

		engine.b.d(false, false);

		initialized = true;
	}

	public SurfaceTexture getSurfaceTexture()
	{
		return engine.b.o;
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		synchronized (renderSyncObject)
		{
			// Set under the lock; the loop clears it before drawing, so a frame arriving during a
			// draw causes another pass.
			frameAvailable = true;
			renderSyncObject.notifyAll();
		}
	}

	/**
	 * start() blocks until initSignal is released, which happens only after the engine and buffers
	 * are set up.
	 */
	public void run()
	{
		displayBuffer.d();
		displayBuffer.a(2, 2, null, null);
		displayBuffer.c();

		engine.d(context, width, height, width, height);

		engine.b.o.setOnFrameAvailableListener(this);

		captureBuffer.d();
		captureBuffer.b(width, height, displayBuffer);

		initSignal.release();

		try
		{
			while (running)
			{
				if (frameAvailable || forceDraw)
				{
					frameAvailable = false;

					displayBuffer.c();
					engine.b.o.updateTexImage();
					engine.b();

					engine.c(width, height, false, 0, 0, true, false, false);

					displayBuffer.e();

					if (taskQueue.isEmpty() == false)
					{
						// take() does not block here because the queue is non-empty and only this
						// loop takes from it.
						FrameTask task = taskQueue.take();
						engine.h(task.type, task.arg, task.filter);
					}

					synchronized (renderSyncObject)
					{
						if (overlayBuffer.d)
						{
							// When the limiter returns true, the overlay draw is skipped for this
							// pass.
							if (fpsLimiter.a())
								continue;

							int width = this.width;
							int height = this.height;

							overlayBuffer.c();
							engine.c(width, height, false, 0, 0, false, false, false);
							overlayBuffer.e();
						}
					}
				}
			}
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		finally
		{
			// Releases the engine and buffers on the render thread whether the loop ended by the
			// flag or by interrupt.
			engine.f();

			captureBuffer.d();
			overlayBuffer.d();
			displayBuffer.d();
		}
	}

	@Override
	public void setFps(int fps)
	{
		fpsLimiter.b(fps);
	}

	@Override
	public void setRotation(int value)
	{
		engine.b.e(value);
	}

	public void start()
	{
		synchronized (renderSyncObject)
		{
			renderThread = new Thread(this);
			running = true;
			renderThread.start();

			// Blocks, holding renderSyncObject, until run() finishes set-up.
			initSignal.acquireUninterruptibly();
		}
	}

	public void stop()
	{
		synchronized (renderSyncObject)
		{
			running = false;
			if (renderThread != null)
			{
				renderThread.interrupt();
				try
				{
					// Wait up to 100 ms for the render thread to finish
					renderThread.join(100);
				}
				catch (InterruptedException e)
				{
					// Interrupts the render thread again if this caller is interrupted while
					// joining.
					renderThread.interrupt();
				}

				renderThread = null;
			}

			captureBuffer.d();
			overlayBuffer.d();
			displayBuffer.d();
		}
	}

	/**
	 * When true, the loop draws on every pass even without a new frame.
	 */
	public boolean forceDraw = false;

}
