/*
 * Starts DisplayService under Robolectric with a faked screen-capture grant and hand-set
 * repositories whose calls go to port 1 of this machine. It then walks the service's error paths
 * by moving the main looper's clock. One test points the stream at a port that was closed and
 * follows each retry to the end of the stream. The other starts without a stream key and expects
 * the service to stop itself.
 */
package com.belsanix.locostudio.service

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.chat.support.SessionManager
import app.network.api.service.DashboardApi
import app.network.api.service.StreamChatApi
import app.repository.ChatRepository
import app.repository.IvoryRepository
import com.belsanix.locostudio.core.CoreInitProvider
import com.studio.app.network.cache.LocalCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.ServerSocket
import java.time.Duration

/**
 * The service's error paths (the walks in ui.stream.GoLiveWalkTest take the live one): failed
 * connections are retried up to the limit and then the stream ends; without a stream key it stops.
 */
@RunWith(RobolectricTestRunner::class)
class DisplayServiceTest {
    /**
     * Port 0 binds a free port. The retry test reads that port and then closes the socket, so
     * connecting to it is refused.
     */
    private val ingest = ServerSocket(0)
    private lateinit var controller: ServiceController<DisplayService>
    private val service get() = controller.get()

    /**
     * Moves the main looper's clock forward, so delayed posts such as the countdown run without
     * any real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the connection's thread answer, then runs what it posted to the main thread. */
    private fun waitFor(what: String, check: () -> Boolean) {
        // The deadline is in wall time, because the connection thread runs in real time while the
        // looper clock stands still.
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
            // idle() runs only the tasks already due and does not move the clock.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // The streamer and the grant are static, so they are reset here to keep an earlier test's
        // streamer from being reused.
        DisplayService.streamer = null
        DisplayService.mediaProjectionResultCode = Activity.RESULT_OK
        DisplayService.mediaProjectionIntent = Intent()
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
            .addConverterFactory(GsonConverterFactory.create()).build()
        controller = Robolectric.buildService(DisplayService::class.java)
        // Marks the service as injected before create(), with its repositories and cache set by
        // hand on the lines below.
        service.injected = true
        service.ivoryRepository = IvoryRepository(retrofit.create(DashboardApi::class.java))
        service.chatRepository = ChatRepository(retrofit.create(StreamChatApi::class.java))
        service.localCache = LocalCache()
    }

    @After
    fun tearDown() {
        // The service is destroyed first, and then any static streamer left running is stopped.
        controller.destroy()
        DisplayService.streamer?.stopStream()
        ingest.close()
    }

    /** Starts the service and runs the 3-second countdown and the 2-second notice. */
    private fun goLive(url: String?) {
        // The stream key preference holds the whole ingest URL, and null leaves it unset for the
        // no-key test.
        SessionManager.userPreferences.streamerStreamKey().set(url)
        controller.create().startCommand(0, 1)
        idle(3_100)
        idle(2_100)
    }

    @Test
    fun failedConnectionsAreRetriedThenTheStreamEnds() {
        // The port is read before the close. Afterwards the URL names a local port with nothing
        // listening on it.
        val port = ingest.localPort
        ingest.close()
        // A nonzero duration is stored so that the reset to 0 at the end of the stream can be
        // seen.
        SessionManager.userPreferences.currentStreamDuration().set(4f)
        goLive("rtmp://127.0.0.1:$port/live/key-1")
        val streamer = DisplayService.streamer!!
        // For each retry, the test waits until the count reaches it, checks the status text, then
        // moves the clock 3.1 s so the next attempt can fire.
        for (retry in 1..DisplayService.MAX_RETRIES) {
            waitFor("retry $retry") { streamer.retryCount() == retry }
            assertEquals("Retrying connection…", service.controllerLayoutBinding.statusText.text.toString())
            idle(3_100)
        }
        waitFor("stream ended") { shadowOf(service).isStoppedBySelf }
        assertFalse(streamer.isStreaming)
        assertEquals(DisplayService.MAX_RETRIES, streamer.retryCount())
        // The default of -1f tells a missing value apart from the stored 0f.
        assertEquals(0f, SessionManager.userPreferences.currentStreamDuration().get(-1f))
    }

    @Test
    fun withoutAStreamKeyTheServiceStopsAtOnce() {
        goLive(null)
        // No waiting is needed here beyond goLive, because the service has already stopped itself
        // once the countdown and the notice have run.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertEquals("No stream key; open the stream settings first", ShadowToast.getTextOfLatestToast())
    }
}
