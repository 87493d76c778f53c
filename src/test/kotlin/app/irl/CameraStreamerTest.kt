/*
 * Exercises Streamer with a real OpenGlView and an RtmpEventPublisher. It checks how startPreview
 * configures the video encoder from the RTMP client's rates, how the client counts retries, and
 * which StreamRtmpEvent each connection outcome produces. Events reach the test through the
 * default EventBus: a subscriber object queues them, and nextEvent waits up to ten seconds for the
 * next one. setUp registers the subscriber before the streamer exists, and tearDown releases the
 * streamer before unregistering.
 */
package app.irl

import analytics.RtmpEventPublisher
import android.app.Application
import app.stream.client.core.StreamClient
import app.stream.model.RtmpEvent
import app.streaming.camera.Streamer
import com.belsanix.locostudio.data.stream.event.StreamRtmpEvent
import com.belsanix.locostudio.rtmp.view.OpenGlView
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
import streamevents.StreamEventListener
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The IRL camera streamer: the video it prepares, the retry budget of its RTMP client, and the
 * connection events it answers with, as the IRL screen receives them from the EventBus.
 */
@RunWith(RobolectricTestRunner::class)
class CameraStreamerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val events = LinkedBlockingQueue<StreamRtmpEvent>()
    private val subscriber = object {
        @Subscribe
        fun onEvent(event: StreamRtmpEvent) {
            events.add(event)
        }
    }
    private lateinit var streamer: Streamer

    @Before
    fun setUp() {
        EventBus.getDefault().register(subscriber)
        streamer = Streamer(OpenGlView(context), RtmpEventPublisher())
    }

    @After
    fun tearDown() {
        streamer.release()
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * poll returns null on a timeout, and the !! turns that into a test failure.
     */
    private fun nextEvent(): StreamRtmpEvent = events.poll(10, TimeUnit.SECONDS)!!

    @Test
    fun startPreviewPreparesTheVideoAtTheClientsRatesAndMarksTheStreamStarted() {
        // Frame rate and key-frame interval are set on the client before startPreview, and the
        // encoder asserts below expect them copied over.
        streamer.rtmp.frameRate = 10
        streamer.rtmp.keyFrameInterval = 10

        assertTrue(streamer.startPreview(1280, 720, 2_500_000))

        val encoder = streamer.videoEncoder
        // A single list comparison checks all five settings: 1280x720, 10 fps, a key frame every
        // 10, and 2,500,000 bits per second.
        assertEquals(listOf(1280, 720, 10, 10, 2_500_000), listOf(encoder.width, encoder.height, encoder.fps, encoder.keyFrameInterval, encoder.bitrate))
        // An upright phone turns the camera's frames by 90 degrees.
        assertEquals(90, encoder.rotation)
        assertTrue(streamer.started)
    }

    @Test
    fun aRefusedVideoSetupLeavesTheStreamNotStarted() {
        // A bitrate of 0 makes the video setup fail, so startPreview returns false and started
        // stays false.
        assertFalse(streamer.startPreview(1280, 720, 0))
        assertFalse(streamer.started)
    }

    @Test
    fun retriesAreCountedUpToTheLimitAndARefusedLoginOrUrlIsNotRetried() {
        // Its reconnects answer a listener of its own, so they reach no other test's EventBus.
        val quiet = Streamer(OpenGlView(context), object : StreamEventListener {
            override fun onStart() {}
            override fun onError(message: String) {}
            override fun onStop() {}
            override fun onPause() {}
            override fun onMessage(message: String) {}
            override fun onResume() {}
            override fun onProgress(progress: Long) {}
        })
        val client = quiet.rtmp
        // Auth and malformed-endpoint errors are refused without spending any retry.
        assertFalse(client.shouldRetry("Auth error, wrong key"))
        assertFalse(client.shouldRetry("Endpoint malformed, should be: rtmp://ip:port/appname/streamname"))
        // Each pass spends one retry: shouldRetry still allows it, and reConnect with a delay of 0
        // and a null URL raises the count by one.
        repeat(StreamClient.MAX_RETRIES) {
            assertTrue(client.shouldRetry("Connect error, timeout"))
            client.reConnect(0, null)
        }
        // After MAX_RETRIES reconnects the budget is used up, and the count equals the limit.
        assertFalse(client.shouldRetry("Connect error, timeout"))
        assertEquals(StreamClient.MAX_RETRIES, quiet.retryCount())

        // A new stream (not a retry) has its full budget again.
        client.connect("not a url", false)
        assertEquals(0, quiet.retryCount())
        assertTrue(client.shouldRetry("Connect error, timeout"))
    }

    @Test
    fun theIngestAnswersConnectedThenStopStreamDisconnectsAndStopsTheEncoders() {
        // A ServerSocket on a free local port accepts the TCP connection, which the test expects
        // to be enough for CONNECTION_SUCCESS; use closes the socket afterwards.
        ServerSocket(0).use { ingest ->
            streamer.startPreview(1280, 720, 2_500_000)
            // The encoder is started and streaming is set by hand, so stopStream has live state to
            // tear down.
            streamer.videoEncoder.start()
            streamer.streaming = true

            streamer.streamClient.connect("rtmp://127.0.0.1:${ingest.localPort}/live/key", false)
            assertEquals(RtmpEvent.CONNECTION_SUCCESS, nextEvent().streamingStatus)
            assertTrue(streamer.rtmp.isConnected)

            streamer.stopStream()
            assertEquals(RtmpEvent.DISCONNECT, nextEvent().streamingStatus)
            // Checks in one assert that streaming, started and the encoder's running flag are all
            // false.
            assertFalse(streamer.streaming || streamer.started || streamer.videoEncoder.running)
        }
    }

    @Test
    fun aMalformedIngestUrlFailsWithItsReason() {
        // An http URL is not an RTMP endpoint, so the failure event's reason starts with Endpoint
        // malformed.
        streamer.streamClient.connect("http://127.0.0.1/live", false)

        val event = nextEvent()
        assertEquals(RtmpEvent.CONNECTION_FAILED, event.streamingStatus)
        assertTrue(event.reason!!.startsWith("Endpoint malformed"))
    }
}
