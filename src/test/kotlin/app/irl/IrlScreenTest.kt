/*
 * Robolectric tests of IRLActivity's reaction to a failed RTMP connection and to losing its
 * preview surface, run against two fake cameras and a local socket standing in as the ingest.
 * setUp registers a back and a front camera that offer the same four sizes, and points the
 * streamer's stream key at the socket's port. Each test then calls start(), which sets the screen
 * size, builds and resumes the activity, fires the preview surface's callbacks by hand and drains
 * the main looper. tearDown releases the streamer, winds the activity down through pause, stop and
 * destroy, and closes the socket last.
 */
package app.irl

import android.content.Context
import android.content.Intent
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import android.view.WindowManager
import android.widget.TextView
import app.chat.support.SessionManager
import app.irl.listeners.StreamStatusObserver
import app.stream.model.RtmpEvent
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import com.belsanix.locostudio.rtmp.view.OpenGlView
import com.belsanix.locostudio.ui.irl.IRLActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.net.ServerSocket

/**
 * The IRL screen after a failed connection: a retry while the streamer runs, the end of the stream
 * otherwise; the button once the preview's surface goes (the walk from the home's tile through live
 * and stop: ui.stream.IrlStreamWalkTest).
 */
@RunWith(RobolectricTestRunner::class)
class IrlScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 makes the OS pick a free port, and setUp puts that port into the stream key so the
     * RTMP URL points at this socket.
     */
    private val ingest = ServerSocket(0)
    /**
     * Stays null until start() runs, so tearDown's safe calls skip the activity in a test that
     * never starts it.
     */
    private var controller: ActivityController<IRLActivity>? = null

    /**
     * Reports the given lens facing and lists each size as a PRIVATE-format output in the stream
     * configuration map, which is where the activity reads camera sizes from.
     */
    private fun camera(facing: Int, vararg sizes: Size): CameraCharacteristics {
        val map = StreamConfigurationMapBuilder.newBuilder()
        sizes.forEach { map.addOutputSize(ImageFormat.PRIVATE, it) }
        return ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(it).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        }
    }

    /**
     * Sets the default display's real size; start() uses 720x1280, a portrait phone.
     */
    private fun screen(width: Int, height: Int) {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        shadowOf(display).setRealWidth(width)
        shadowOf(display).setRealHeight(height)
    }

    /**
     * Ordered from largest to smallest, and both cameras get every entry.
     */
    private val sizes = arrayOf(Size(3840, 2160), Size(1920, 1080), Size(1280, 720), Size(640, 480))

    @Before
    fun setUp() {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Camera id "0" faces back and id "1" faces front.
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, *sizes))
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, *sizes))
        SessionManager.userPreferences.streamerStreamKey().set("rtmp://127.0.0.1:${ingest.localPort}/live/key")
    }

    @After
    fun tearDown() {
        // Releases the streamer before the activity goes through pause, stop and destroy; the
        // socket closes only after that.
        controller?.get()?.streamer?.release()
        controller?.pause()?.stop()?.destroy()
        ingest.close()
    }

    private fun start(): IRLActivity {
        screen(720, 1280)
        // setup() drives the activity through create, start and resume in a single call.
        val c = Robolectric.buildActivity(IRLActivity::class.java, Intent(context, IRLActivity::class.java)).setup()
        controller = c
        val activity = c.get()
        val holder = shadowOf(activity.findViewById<OpenGlView>(R.id.surfaceView)).fakeSurfaceHolder
        // The fake holder never fires its callbacks on its own, so each registered callback is
        // told the surface exists and then that it is 720x1280, matching the screen set above.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 720, 1280) }
        // Runs the main-thread work posted during startup, so the preview is running before the
        // test goes on; the second test asserts isPreviewing right away.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aFailedConnectionRetriesWhileTheStreamerRunsAndEndsTheStreamOtherwise() {
        val activity = start()
        // With the streamer not marked as streaming, a CONNECTION_FAILED event starts no retry and
        // leaves isStreaming false.
        activity.onStreamRtmpEvent(StreamRtmpEvent(RtmpEvent.CONNECTION_FAILED, reason = "Connect error, reset"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.retrying)
        assertEquals(false, activity.isStreaming.value)

        // Marking the streamer as streaming lets retryConnection go ahead, which the test sees as
        // retrying set and one retry counted.
        activity.streamer!!.streaming = true
        activity.retryConnection("Connect error, reset")
        assertTrue(activity.retrying)
        assertEquals(1, activity.streamer!!.retryCount())

        // The retry check found the streamer no longer live: the stream ends.
        StreamStatusObserver(activity).onChanged(Pair("Connect error, reset", false))
        assertFalse(activity.isStreamerReady())
        assertFalse(activity.retrying)
    }

    @Test
    fun aPreviewWhoseSurfaceGoesLeavesTheButtonOnStart() {
        val activity = start()
        assertTrue(activity.streamer!!.isPreviewing)
        val holder = shadowOf(activity.findViewById<OpenGlView>(R.id.surfaceView)).fakeSurfaceHolder
        // Each callback is told the surface is destroyed, and the start/stop button must then show
        // the start_stream label.
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
        assertEquals(activity.getString(R.string.start_stream), activity.findViewById<TextView>(R.id.streamStartStop).text)
    }
}
