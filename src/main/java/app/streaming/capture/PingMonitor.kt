/*
 * Screen-capture streaming over its own RTMP stream. startStream uses the values last kept by
 * prepareVideo together with a capture result; it sets up the optional render thread, mirrors the
 * screen into a virtual display and connects. stopStream tears these down. Pause and resume swap
 * the display's surface without touching the connection, and the retry and dropped-frame counters
 * both read the same stream.
 */
package app.streaming.capture

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.view.Surface
import app.streaming.rtmp.CommandsManager
import app.streaming.rtmp.RtmpStream
import c.m.a.render.RenderThread
import io.rtmpkit.rtmp.RtmpClient
import streamevents.StreamEventListener

/**
 * Streams the screen: the capture grant draws into a virtual display whose frames the render thread
 * takes (when OpenGL is used), and the RTMP stream sends them to the ingest URL. It keeps the retry
 * count, the paused and muted states, and samples the frames dropped since the last sample (the
 * "ping" the low-network check reads).
 */
class PingMonitor(context: Context, useOpenGl: Boolean, connectChecker: StreamEventListener) {

    /**
     * Falls back to the given context when it has no application context, and uses that one for
     * the system service and the renderer.
     */
    private val appContext: Context = context.applicationContext ?: context

    @JvmField
    val projectionManager: MediaProjectionManager =
        appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    /**
     * Null when OpenGL is off, and then every renderer step is skipped.
     */
    private val renderer: RenderThread? = if (useOpenGl) RenderThread(appContext) else null
    private val rtmp = RtmpStream(connectChecker, CommandsManager())

    /** The RTMP connection the stream goes through. */
    val connection: RtmpClient get() = rtmp.rtmpClient

    private var mediaProjection: MediaProjection? = null
    private var surface: Surface? = null
    private var virtualDisplay: VirtualDisplay? = null

    var isStreaming = false
        private set
    var isPaused = false
        private set
    var isAudioMuted = false
        private set
    var url: String? = null
        private set

    /**
     * Defaults used until prepareVideo is called: 1280x720 at 30 fps, bitrate 2_500_000, 320 dpi.
     */
    var width = 1280
    var height = 720
    var fps = 30
    var bitrate = 2_500_000
    var dpi = 320

    /**
     * maxRetries stays 0 until setReTries is called, so shouldRetry answers false before then.
     */
    private var maxRetries = 0
    private var retries = 0

    private var monitoring = false
    /**
     * The stream's dropped-video total at the moment the current sample window began.
     */
    private var windowStartDropped = 0L

    /** Keeps the size, rate and bitrate the next start uses. */
    fun prepareVideo(width: Int, height: Int, fps: Int, bitrate: Int, dpi: Int) {
        this.width = width
        this.height = height
        this.fps = fps
        this.bitrate = bitrate
        this.dpi = dpi
    }

    /** Takes the capture grant, starts drawing the screen and connects to the URL. */
    fun startStream(resultCode: Int, data: Intent, url: String) {
        this.url = url
        retries = 0
        isPaused = false
        // resultCode and data must come from the capture permission result; getMediaProjection
        // returns null for a refused result, which leaves virtualDisplay null.
        val projection = projectionManager.getMediaProjection(resultCode, data)
        mediaProjection = projection
        renderer?.let {
            // The surface is built from the renderer's texture only after start, so the virtual
            // display draws into the running render thread.
            it.setSize(width, height)
            it.initEngine()
            it.start()
            it.setFps(fps)
            surface = Surface(it.surfaceTexture)
        }
        virtualDisplay = projection?.createVirtualDisplay(
            "Stream display", width, height, dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null
        )
        isStreaming = true
        rtmp.connect(url)
    }

    fun stopStream() {
        isStreaming = false
        isPaused = false
        // The connection closes first, the display is released before the surface it draws into,
        // and the capture is stopped last.
        rtmp.disconnect()
        virtualDisplay?.release()
        virtualDisplay = null
        renderer?.stop()
        surface?.release()
        surface = null
        mediaProjection?.stop()
        mediaProjection = null
    }

    /** Pausing keeps the connection and stops drawing new frames to it. */
    fun pauseStream() {
        // Ignored when no stream is running, so isPaused cannot become true outside a stream.
        if (!isStreaming) return
        isPaused = true
        // Detaching the surface keeps the virtual display and the capture alive, so resumeStream
        // only has to reattach the saved surface.
        virtualDisplay?.surface = null
    }

    fun resumeStream() {
        if (!isStreaming) return
        isPaused = false
        virtualDisplay?.surface = surface
    }

    fun disableAudio() {
        isAudioMuted = true
    }

    fun enableAudio() {
        isAudioMuted = false
    }

    fun setReTries(count: Int) {
        // Setting a limit also restarts the count: after 3 retries, setReTries(5) allows 5 more.
        maxRetries = count
        retries = 0
    }

    /** A failure may be retried while retries remain, except a refused login to the ingest. */
    fun shouldRetry(reason: String): Boolean {
        val authError = reason.contains("auth", ignoreCase = true)
        // "AUTH failed" gives false at any count; with maxRetries 2, other reasons give true only
        // at counts 0 and 1.
        return !authError && retries < maxRetries
    }

    fun retryCount(): Int = retries

    /** Counts one retry and reconnects after the delay, to the backup URL if one is given. */
    fun schedule(delayMs: Long, backupUrl: String?) {
        // Counted before reconnecting, so shouldRetry already sees this attempt.
        retries++
        connection.reConnect(delayMs, backupUrl)
    }

    /** Starts or stops sampling dropped frames; a new sample window starts either way. */
    fun pingMonitor(enabled: Boolean) {
        monitoring = enabled
        // The window restarts at the current dropped total whether sampling turns on or off. For
        // example, with a total of 120 at the start and 135 later, lastPing returns 15.
        windowStartDropped = rtmp.droppedVideo
    }

    /** Frames dropped in the current sample window, or null when not sampling. */
    fun lastPing(): Long? = if (monitoring) rtmp.droppedVideo - windowStartDropped else null

    /** Ends the current sample window. */
    fun stop() {
        // Resets only the window; sampling stays on or off as it was and nothing is released,
        // unlike stopStream.
        windowStartDropped = rtmp.droppedVideo
    }
}
