/*
 * Robolectric walk of IRL streaming from the home. It fakes a 720x1280 display and two cameras,
 * signs in a viewer and then a streamer, and checks that the IRL tile leads to the defaults screen
 * while no defaults exist. It then creates settings, a stream and a chat message on the server,
 * rewrites the stored stream key to point at a local ServerSocket, and drives the camera screen
 * through a refused connection, a retry, going live, chat history and polling, and stopping. The
 * `ingest` socket, the HTTP client and the IRL activity are per-test state that `tearDown`
 * releases.
 */
package com.belsanix.locostudio.ui.stream

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import android.view.View
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.listeners.MessageListAdapter
import app.chat.support.SessionManager
import backend.Studio
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.rtmp.view.OpenGlView
import com.belsanix.locostudio.ui.irl.IRLActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.SdkRegistry
import java.net.ServerSocket
import java.time.Duration

/**
 * IRL streaming from the home: the IRL tile opens the stream-defaults sheet, whose Continue opens the camera screen; its
 * button goes live on the settings' ingest (after a refused first connection), the stream's chat shows, and the
 * button stops the stream.
 */
@RunWith(RobolectricTestRunner::class)
class IrlStreamWalkTest {
    @get:Rule val studio = Studio()
    /**
     * Port 0 binds a free port; the test later closes the socket and reopens it on the same port
     * so that the first RTMP connection is refused.
     */
    private var ingest = ServerSocket(0)
    private val http = OkHttpClient()
    /**
     * Kept in a field so tearDown can release the camera streamer even when an assertion fails
     * partway through.
     */
    private var irl: IRLActivity? = null

    @After
    fun tearDown() {
        irl?.streamer?.release()
        ingest.close()
    }

    /**
     * A raw HTTP call to the local server with the session token, which is read on every call.
     * Calls therefore run as whichever account signed in last, and `!!` throws if none has.
     */
    private fun call(method: String, path: String, body: okhttp3.RequestBody? = null): String =
        http.newCall(Request.Builder().url(studio.server.root + path).method(method, body)
            .header("Authorization", SessionManager.userPrefs.authToken().get()!!).build()).execute().use { it.body!!.string() }

    /** Signs [phone] in with a username and returns its uid. */
    private fun account(phone: String, username: String): String {
        studio.signIn(phone)
        call("PATCH", "/third/profile/me/", JsonObject().apply { addProperty("username", username) }.toString().toRequestBody("application/json".toMediaType()))
        return JsonParser.parseString(call("GET", "/main/v3/user/me/")).asJsonObject.get("uid").asString
    }

    /**
     * Each fake camera reports a lens facing and three PRIVATE output sizes; the camera screen is
     * later expected to preview at 1280x720.
     */
    private fun camera(facing: Int): CameraCharacteristics {
        val map = StreamConfigurationMapBuilder.newBuilder()
        listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480)).forEach { map.addOutputSize(ImageFormat.PRIVATE, it) }
        return ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(it).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        }
    }

    /**
     * Advances the main looper by 100 ms of virtual time and sleeps 10 ms of real time on each
     * pass, so socket and background work can progress. The loop fails after 15 seconds of
     * wall-clock time.
     */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun theIrlTileContinuesToTheCameraWhichGoesLiveWithChatAndStops() {
        val display = (RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay
        shadowOf(display).setRealWidth(720)
        shadowOf(display).setRealHeight(1280)
        val cameras = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Camera "0" faces back and "1" faces front; the camera screen is expected to open "1".
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK))
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT))
        // The viewer signs in first, so the streamer is the session that call() and the screens
        // use from here on.
        val viewer = account("9000000002", "viewer_two")
        val uid = account("9000000001", "streamer_one")
        SessionManager.saveUser(User(uid = uid, username = "streamer_one"))
        // Without stream defaults yet, the tile opens the defaults screen instead.
        studio.start(StreamActivity::class.java).let { first ->
            shadowOf(Looper.getMainLooper()).idle()
            // Pops every activity started during startup, so the next assertion reads only the
            // intent started by the tile.
            while (shadowOf(first).nextStartedActivity != null) Unit
            first.findViewById<View>(R.id.irlView).performClick()
            assertEquals(StreamDefaultsActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        }
        // Posting a title to the settings endpoint creates the stream defaults, so the tile no
        // longer goes to the defaults screen.
        call("POST", "/third/settings/", MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", "Morning walk").build())
        // The returned stream id is what the chat messages are attached to.
        val streamId = studio.server.addStream(uid, "Morning walk")
        studio.server.addChat(streamId, viewer, "hi from the park")

        val home = studio.start(StreamActivity::class.java)
        // The home has loaded the settings once a stream key is stored.
        until("the settings") { SessionManager.userPreferences.streamerStreamKey().get() != null }
        val key = SessionManager.userPreferences.streamerStreamKey().get()!!.substringAfterLast('/')
        SessionManager.userPreferences.streamerStreamKey().set("rtmp://127.0.0.1:${ingest.localPort}/live/$key")

        // With defaults now present, the tile shows the sheet with the saved title.
        home.findViewById<View>(R.id.irlView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Morning walk", home.findViewById<TextView>(R.id.streamTitle).text.toString())
        home.findViewById<View>(R.id.continueBtn).performClick()
        val camera = studio.next(home) as IRLActivity
        irl = camera
        val holder = shadowOf(camera.findViewById<OpenGlView>(R.id.surfaceView)).fakeSurfaceHolder
        // The surface callbacks are fired by hand at 720x1280, the display's real size, so the
        // camera view gets a surface to draw on.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 720, 1280) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", camera.streamer!!.cameraManager.cameraId)
        assertEquals(Size(1280, 720), camera.previewSize)

        // The first connection is refused; its retry goes live, and that is the stream's start.
        val events = SdkRegistry.getStorageSet(camera, SdkInstanceManager.defaultInstance!!).storage
        fun starts() = events.getEvents(-1).count { it.second.getString("event") == "studio_streaming_start" }
        val before = starts()
        // The port is remembered before closing, so the socket can be reopened on the same port
        // once the retry has begun.
        val port = ingest.localPort
        ingest.close()
        val button = camera.findViewById<TextView>(R.id.streamStartStop)
        button.performClick()
        until("the retry") { camera.retrying }
        ingest = ServerSocket(port)
        until("live") { camera.isStreaming.value == true }
        // Two connection attempts must still report exactly one start, the one made by the
        // successful retry.
        until("the start reported") { starts() == before + 1 }
        assertEquals(camera.getString(R.string.stop_stream), button.text)
        assertEquals(camera.getString(R.string.live).replaceFirstChar { it.uppercase() }, camera.findViewById<TextView>(R.id.streamStatus).text.toString())
        // Upright, the stream is announced turned: 720x1280.
        assertEquals(listOf(720, 1280), camera.streamer!!.rtmp.videoInfo.let { listOf(it.width, it.height) })
        val chat = camera.findViewById<RecyclerView>(R.id.chatRV).adapter as MessageListAdapter
        // The message added before going live arrives with the chat history; "nice view" can only
        // arrive by polling.
        until("chat history") { chat.currentList.any { it.message?.message == "hi from the park" } }
        studio.server.addChat(streamId, viewer, "nice view")
        until("polled chat") { chat.currentList.any { it.message?.message == "nice view" } }
        // After polling, the history message is still listed once.
        assertEquals(1, chat.currentList.count { it.message?.message == "hi from the park" })

        button.performClick()
        until("stopped") { camera.isStreaming.value == false }
        assertFalse(camera.isStreamerReady())
        assertEquals(camera.getString(R.string.start_stream), button.text)
        // Stopping the stream also cancels the IRL controller's chat job.
        assertTrue(camera.viewModel.irlController.chatJob?.isActive == false)
    }
}
