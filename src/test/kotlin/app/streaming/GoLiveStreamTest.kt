/*
 * Exercises PingMonitor as a screen streamer against a ServerSocket on a free loopback port. Its
 * StreamRtmpEvents are read from the default EventBus into a queue. The test registers itself
 * before each test; afterwards it unregisters, stops the stream and closes the socket. next blocks
 * for up to ten seconds, so assertions follow the order events are published.
 */
package app.streaming

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.stream.model.RtmpEvent
import app.streaming.capture.PingMonitor
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import analytics.RtmpEventPublisher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The screen streamer the go-live service drives: it connects to the ingest URL, answers through
 * the app's RTMP event publisher, and counts its retries up to the limit.
 */
@RunWith(RobolectricTestRunner::class)
class GoLiveStreamTest {
    private val events = LinkedBlockingQueue<StreamRtmpEvent>()
    /**
     * Port 0 lets the system pick a free port. A listening socket is enough for the connect to
     * succeed; once it is closed, the port refuses connections.
     */
    private val ingest = ServerSocket(0)
    private val streamer = PingMonitor(RuntimeEnvironment.getApplication(), true, RtmpEventPublisher())

    @Subscribe
    fun onEvent(event: StreamRtmpEvent) {
        events.add(event)
    }

    @Before
    fun setUp() = EventBus.getDefault().register(this)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        streamer.stopStream()
        ingest.close()
    }

    private fun next(): StreamRtmpEvent = events.poll(10, TimeUnit.SECONDS) ?: error("no RTMP event")

    private fun start(url: String) = streamer.startStream(Activity.RESULT_OK, Intent(), url)

    @Test
    fun goesLiveOnTheIngestAndStops() {
        start("rtmp://127.0.0.1:${ingest.localPort}/live/key-1")
        assertEquals(RtmpEvent.CONNECTION_SUCCESS, next().streamingStatus)
        assertTrue(streamer.isStreaming && streamer.connection.isConnected)
        assertEquals("rtmp://127.0.0.1:${ingest.localPort}/live/key-1", streamer.connection.url)

        streamer.pauseStream()
        assertTrue(streamer.isPaused)
        streamer.resumeStream()
        assertFalse(streamer.isPaused)

        streamer.stopStream()
        assertEquals(RtmpEvent.DISCONNECT, next().streamingStatus)
        assertFalse(streamer.isStreaming || streamer.connection.isConnected)
    }

    @Test
    fun failedConnectionsAreRetriedUpToTheLimitThenRefused() {
        val port = ingest.localPort
        // The port number is kept but nothing listens on it any more, so every connection attempt
        // fails.
        ingest.close()
        streamer.setReTries(2)
        start("rtmp://127.0.0.1:$port/live/key-1")
        var failure = next()
        // Each round checks that the failure is retryable, then schedules a retry 3 s ahead, which
        // raises retryCount. Idling the main looper 3 s runs the retry. With setReTries(2) the
        // count goes 1 then 2, and the third failure is no longer retryable.
        for (expected in 1..2) {
            assertEquals(RtmpEvent.CONNECTION_FAILED, failure.streamingStatus)
            assertTrue(streamer.shouldRetry(failure.reason!!))
            streamer.schedule(3_000, null)
            assertEquals(expected, streamer.retryCount())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000))
            failure = next()
        }
        assertEquals(RtmpEvent.CONNECTION_FAILED, failure.streamingStatus)
        assertFalse(streamer.shouldRetry(failure.reason!!))
    }

    @Test
    fun aMalformedIngestUrlFailsWithoutRetryingAuthErrors() {
        streamer.setReTries(3)
        // This URL is reported as Endpoint malformed in the failure event.
        start("rtmp://127.0.0.1/live")
        val failure = next()
        assertEquals(RtmpEvent.CONNECTION_FAILED, failure.streamingStatus)
        assertTrue(failure.reason!!.startsWith("Endpoint malformed"))
        // shouldRetry is asked directly about an auth-error reason and answers false, even with
        // retries left.
        assertFalse(streamer.shouldRetry("Auth error: bad stream key"))
    }
}
