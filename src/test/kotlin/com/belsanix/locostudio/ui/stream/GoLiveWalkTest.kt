/*
 * Robolectric walks through going live from the home of a signed-in user, with the Studio rule
 * supplying sign-in, activity start, a polling await that returns the first non-null value its
 * block gives, and a server whose recorded requests, live streams and log events the tests check.
 * Each test signs in with its own phone number. homeWithGame and streamerHome reach the home with
 * a game picked, and opened or a hand-delivered result then carries the flow from one screen to
 * the next. liveService skips the home: it sets the capture grant on DisplayService's static
 * fields and starts the service directly. DisplayService.streamer is static and outlives a test,
 * so endStream clears it after each one.
 */
package com.belsanix.locostudio.ui.stream

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.chat.support.SessionManager
import backend.Studio
import backend.installGame
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsActivity
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.network.api.service.DashboardApi
import app.repository.IvoryRepository
import backend.backendApi
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.service.DisplayService
import com.belsanix.locostudio.ui.stream.defaults.OverlaySelectionActivity
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsPreviewActivity
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.SdkRegistry
import java.io.File
import java.net.ServerSocket
import java.io.FileOutputStream

/**
 * The go-live walks from the home of a signed-in streamer: the stream defaults, the preview and
 * its overlay, the screen capture handed to the service, its floating controller and
 * the continue-stream screen its notification opens.
 */
@RunWith(RobolectricTestRunner::class)
class GoLiveWalkTest {
    @get:Rule val studio = Studio()
    /**
     * This package is installed as the game, and the tests expect it as the launched package and
     * as the key in the most-played counts.
     */
    private val game = "com.test.racing"

    /** The screen streamer is shared by the home and the service for the app's life: each walk starts without one. */
    @After
    fun endStream() {
        // Stopped and then nulled so the next test's home builds a streamer of its own.
        DisplayService.streamer?.stopStream()
        DisplayService.streamer = null
    }

    /** The home of the signed-in user with one installed game picked from its list. */
    private fun homeWithGame(): StreamActivity {
        installGame(game, "Racing")
        // The session's stores outlive a test: a new user has no defaults, overlay or games played.
        SessionManager.getStreamDefaults().set(null)
        SessionManager.deepLinkStore.selectedOverlay().set(null)
        SessionManager.getDeepLinkStore().getMostPlayedStore().set(null)
        val home = studio.start(StreamActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // indexOfFirst gives -1 while the game is still missing, and takeIf turns that into null,
        // so await keeps polling until the list holds the game.
        val position = studio.await("the game list") { home.viewModel.appsResult.value?.indexOfFirst { it.packageName == game }?.takeIf { it >= 0 } }
        // Without this measure and layout pass the list creates no view holders, and
        // findViewHolderForAdapterPosition would find none.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Scrolls so the game's row is bound before its holder is looked up.
        list.scrollToPosition(position)
        studio.await("the game's tile") { list.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        assertEquals(game, home.selectedApp!!.packageName)
        return home
    }

    /** The screen of [type] that [from] starts (others it starts on the way, e.g. onboarding, are passed by). */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // Each nextStartedActivity call takes one intent off the queue, so intents for other
        // screens are used up and dropped while await polls for one naming the wanted class.
        val intent = studio.await(type.simpleName) { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name } }
        // Robolectric does not launch started activities, so the screen is built from the captured
        // intent and set up by hand.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun picture(dir: File): Uri {
        // A 320x180 solid blue bitmap written as PNG gives the file Uri that the gallery result
        // carries; for PNG the quality argument has no effect.
        val bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File(dir, "thumb.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun j14StreamDefaultsAreSavedFromTheHomeStart() {
        studio.signIn("9000000141")
        val home = homeWithGame()
        home.findViewById<View>(R.id.startStreamBtn).performClick()
        val form = opened(home, StreamDefaultsActivity::class.java)
        // Waits until the game spinner holds exactly three entries, which shows the form's game
        // list has loaded.
        studio.await("the form") { form.findViewById<Spinner>(R.id.spinnerGames).adapter?.count?.takeIf { it == 3 } }
        studio.await("the languages") { form.languages.takeIf { it.isNotEmpty() } }

        val title = form.findViewById<EditText>(R.id.streamTitle)
        // Saving with the title "Run" must set the "Add Stream Title" error and leave the form
        // open; the later "Evening run" passes the check.
        title.setText("Run")
        form.findViewById<EditText>(R.id.streamDesc).setText("Evening laps on the coast")
        form.findViewById<View>(R.id.saveBtn).performClick()
        assertEquals("Add Stream Title", title.error)
        title.setText("Evening run")

        // The second game and the second language are picked, which are saved below as gameUid
        // "g2" and language "2".
        form.findViewById<Spinner>(R.id.spinnerGames).setSelection(1)
        form.findViewById<Spinner>(R.id.spinnerLanguage).setSelection(1)
        // The form's selectedGameIndex follows the spinner on its own timing, so the test polls
        // until it reads 1.
        studio.await("the picks") { Unit.takeIf { form.selectedGameIndex == 1 } }

        form.findViewById<View>(R.id.addUpdateTags).performClick()
        val tags = form.findViewById<RecyclerView>(R.id.updateTagsRV)
        tags.measure(0, 0); tags.layout(0, 0, 1080, 800)
        // Three tags are tapped: the third gets the two-tag toast, and the first two are saved as
        // t-casual and t-competitive.
        for (i in 0..2) tags.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        assertEquals("Max 2 tags are allowed", ShadowToast.getTextOfLatestToast())
        form.findViewById<View>(R.id.updateTagsBtn).performClick()

        form.findViewById<View>(R.id.changeThumbnailText).performClick()
        // The dialog's first item starts the gallery for a result, and the test sends back
        // RESULT_OK with the blue picture's Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val gallery = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picture(form.cacheDir)))
        // The crop button becomes visible once the picked image has loaded, and cropping sets
        // selectedBitmap.
        studio.await("the crop") { form.findViewById<View>(R.id.cropButton)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
        studio.await("the thumbnail") { form.selectedBitmap }

        form.findViewById<View>(R.id.saveBtn).performClick()
        studio.await("saved and closed") { Unit.takeIf { form.isFinishing } }
        val saved = SessionManager.getStreamDefaults().get()!!
        assertEquals("Evening run", saved.title)
        assertEquals("g2", saved.gameUid)
        assertEquals("2", saved.language)
        assertEquals(listOf("t-casual", "t-competitive"), saved.tags)
        assertTrue(saved.thumbnail!!.isNotEmpty())
        // The first save by a user with no defaults must send a POST to the settings path; GET
        // requests to the same path are left out of the match.
        assertEquals("POST", studio.server.requests.last { it.path == "/third/settings/" && it.method != "GET" }.method)

        // Opened again, the form shows the saved game and an edit updates the defaults.
        StreamDefaultsActivity.start(home)
        val again = opened(home, StreamDefaultsActivity::class.java)
        studio.await("the saved game") { Unit.takeIf { again.findViewById<Spinner>(R.id.spinnerGames).selectedItemPosition == 1 } }
        again.findViewById<EditText>(R.id.streamTitle).setText("Night run")
        again.findViewById<View>(R.id.saveBtn).performClick()
        studio.await("updated") { Unit.takeIf { again.isFinishing } }
        assertEquals("Night run", SessionManager.getStreamDefaults().get()!!.title)
        assertEquals("g2", SessionManager.getStreamDefaults().get()!!.gameUid)
        // The second save must send a PATCH, which updates the defaults already stored.
        assertEquals("PATCH", studio.server.requests.last { it.path == "/third/settings/" && it.method != "GET" }.method)
    }

    /** A streamer (a username, saved stream defaults) at the home with a game picked. */
    private fun streamerHome(phone: String): StreamActivity {
        studio.signIn(phone)
        // These calls run before the home opens, so the username and the stream with the title
        // "Evening run" already exist when the home loads its defaults.
        val ivory = IvoryRepository(backendApi<DashboardApi>("https://third.service.example/"))
        runBlocking {
            ivory.updateProfile(UpdateProfileBody().apply { userName = "kai$phone" })
            ivory.createStream(null, "Evening run".toRequestBody(), "Laps at dusk".toRequestBody(), null, "g2".toRequestBody(), "1".toRequestBody())
        }
        val app = RuntimeEnvironment.getApplication()
        // Grants the notification permission and the right to draw overlays before the home opens.
        shadowOf(app).grantPermissions(SessionManager.PERMISSION_NOTIFICATION)
        ShadowSettings.setCanDrawOverlays(true)
        // Waits until the defaults fetched for this streamer are stored in the session.
        return homeWithGame().also { studio.await<Any>("the stream defaults") { SessionManager.getStreamDefaults().get() } }
    }

    /** Start, then the preview (through the home's intentLauncher) asks for an overlay first; Start there reaches the capture prompt. */
    @Test
    fun j15PreviewPicksAnOverlayAndItsStartAsksForTheScreen() {
        val home = streamerHome("9000000151")
        home.findViewById<View>(R.id.startStreamBtn).performClick()
        // The home starts the preview for a result, and the test captures that request so it can
        // build the preview itself.
        val toPreview = studio.await("the preview") { shadowOf(home).nextStartedActivityForResult }
        val preview = Robolectric.buildActivity(StreamDefaultsPreviewActivity::class.java, toPreview.intent).setup().get()
        assertEquals("Evening run", preview.findViewById<TextView>(R.id.streamTitle).text.toString())

        // On opening, the preview starts the overlay picker for a result.
        val toOverlays = shadowOf(preview).nextStartedActivityForResult
        val overlays = Robolectric.buildActivity(OverlaySelectionActivity::class.java, toOverlays.intent).setup().get()
        // Edit info: Save keeps the handles and returns to the list, as back from the editor does.
        overlays.findViewById<View>(R.id.edit_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        overlays.findViewById<EditText>(R.id.edit_youtube).setText("kai_runs")
        overlays.findViewById<View>(R.id.save_changes_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Info bar saved successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals("kai_runs", SessionManager.userPreferences.overlayStreamerData().value!!.youtubeHandle)
        // A back stack of zero shows that Save closed the editor and returned to the list.
        assertEquals(0, overlays.supportFragmentManager.backStackEntryCount)
        overlays.findViewById<View>(R.id.edit_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        overlays.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back from the editor must only pop it: the activity keeps running and no editor stays on
        // the stack.
        assertFalse(overlays.isFinishing || overlays.supportFragmentManager.backStackEntryCount > 0)

        // Child 0 of a ViewPager2 is its inner RecyclerView, and tapping the item at adapter
        // position 1 picks the second overlay.
        val pages = overlays.findViewById<ViewPager2>(R.id.overlay_list).getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        studio.await("the overlay picked") { Unit.takeIf { overlays.isFinishing } }
        // The picker's result code goes back to the preview by hand with no data, and the preview
        // then reads the choice from the session store.
        shadowOf(preview).receiveResult(toOverlays.intent, shadowOf(overlays).resultCode, null)
        assertEquals("Overlay updated successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals(SessionManager.deepLinkStore.selectedOverlay().get()!!.overlayName, preview.findViewById<TextView>(R.id.overlayName).text.toString())

        preview.findViewById<View>(R.id.startStreamButton).performClick()
        assertTrue(preview.isFinishing)
        // The preview's result goes back to the home, which then must ask for screen capture.
        shadowOf(home).receiveResult(toPreview.intent, shadowOf(preview).resultCode, null)
        val capture = studio.await("the capture prompt") { shadowOf(home).nextStartedActivityForResult }
        // The capture request must target the same component as the projection manager's own
        // screen-capture intent.
        assertEquals(DisplayService.streamer!!.projectionManager.createScreenCaptureIntent().component, capture.intent.component)
    }

    /** The capture grant: once refused (a toast), then given: notification, the service with the grant, the game opened. */
    @Test
    fun j16TheGrantStartsTheServiceThatStreamsToTheIngest() {
        val home = streamerHome("9000000161")
        home.viewModel.toggleStream()
        val capture = studio.await("the capture prompt") { shadowOf(home).nextStartedActivityForResult }
        // A refused grant shows the permissions toast and starts no service.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        assertEquals(home.getString(R.string.enable_required_permissions), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home.application).nextStartedService)

        home.viewModel.toggleStream()
        val again = studio.await("the capture prompt") { shadowOf(home).nextStartedActivityForResult }
        // A separate Intent instance, so assertSame below proves the home passed this exact object
        // on to DisplayService.
        val grant = Intent("grant")
        shadowOf(home).receiveResult(again.intent, Activity.RESULT_OK, grant)
        val notifications = shadowOf(home.getSystemService(NotificationManager::class.java))
        // Once the grant is given, the home posts notification 12345 titled "Streaming", opens the
        // game and raises its play count to 1.
        assertEquals("Streaming", shadowOf(notifications.getNotification(12345)).contentTitle)
        assertEquals(game, shadowOf(home).nextStartedActivity.`package`)
        assertEquals(1, SessionManager.getDeepLinkStore().getMostPlayedStore().get()!![game])
        val start = shadowOf(home.application).nextStartedService
        assertEquals(DisplayService::class.java.name, start.component!!.className)
        assertSame(grant, DisplayService.mediaProjectionIntent)

        // The service is built from the intent the home started and receives one start command
        // with flags 0 and startId 1.
        val service = Robolectric.buildService(DisplayService::class.java, start).create().startCommand(0, 1).get()
        // Moves the main looper clock on 5.2 s so the service's delayed work runs before the test
        // waits for streamRunning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_200))
        studio.await("live") { Unit.takeIf { service.streamRunning } }
        val settings = runBlocking { IvoryRepository(backendApi<DashboardApi>("https://third.service.example/")).fetchStreamData() as Success }.data
        // The connection URL must be the ingest URL and the stream key from the fetched settings,
        // joined by a slash.
        assertEquals("${settings.ingestUrl}/${settings.streamKey}", DisplayService.streamer!!.connection.url)
        // The backend's ingest took the connection and recorded the streamer as live.
        studio.await("the ingest's live stream") { studio.server.liveStreams[settings.streamKey] }
        // Destroying the service ends the stream at the end of the test.
        service.onDestroy()
    }

    /** A streamer's DisplayService started after the capture grant as the home starts it ([port]: the ingest's, else the settings'). */
    private fun liveService(phone: String, port: Int? = null): DisplayService {
        studio.signIn(phone)
        val ivory = IvoryRepository(backendApi<DashboardApi>("https://third.service.example/"))
        runBlocking {
            ivory.updateProfile(UpdateProfileBody().apply { userName = "kai$phone" })
            ivory.createStream(null, "Evening run".toRequestBody(), null, null, "g2".toRequestBody(), null)
            ivory.fetchStreamData()
        }
        // With a port, the stream key is replaced by a local RTMP URL; without one, the key from
        // the fetched settings stays.
        if (port != null) SessionManager.userPreferences.streamerStreamKey().set("rtmp://127.0.0.1:$port/live/key")
        installGame(game, "Racing")
        SessionManager.preferences.selectedAppPackage().set(game)
        // These static fields hold the grant the home would normally set, so the service can start
        // without the home.
        DisplayService.mediaProjectionResultCode = Activity.RESULT_OK
        DisplayService.mediaProjectionIntent = Intent("grant")
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(DisplayService::class.java, Intent(app, DisplayService::class.java)).create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_200))
        return service
    }

    /**
     * The floating controller on a 360dp-wide phone, at the opacity picked in the settings: the stream's first
     * connection is refused and its retry goes live (the stream's start); a lost network is logged; the menu,
     * pause and resume, mute and unmute, a stop called off, then the stop.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j17TheControllerPausesMutesAndStopsTheStream() {
        SessionManager.userPreferences.controllerOpacity().set(0.45f)
        val events = SdkRegistry.getStorageSet(RuntimeEnvironment.getApplication(), SdkInstanceManager.defaultInstance!!).storage
        // Counts stored analytics events named studio_streaming_start, so the test can later check
        // that exactly one was added.
        fun starts() = events.getEvents(-1).count { it.second.getString("event") == "studio_streaming_start" }
        val before = starts()
        // Takes a free port and closes the socket at once, so the service's first connection to it
        // is refused.
        val port = ServerSocket(0).use { it.localPort }
        val service = liveService("9000000171", port)
        // After the refusal the service is reconnecting; only then is the port reopened below so
        // the retry can connect.
        studio.await("the retry") { Unit.takeIf { service.reconnecting } }
        ServerSocket(port).use { _ ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_100))
            studio.await("live") { Unit.takeIf { service.streamRunning } }
            assertTrue(service.streamStartTime > 0)
            // Exactly one start event must be added, so the refused first attempt is not counted.
            studio.await("the start reported") { Unit.takeIf { starts() == before + 1 } }
            // A lost network is logged as not connected.
            val connectivity = service.getSystemService(ConnectivityManager::class.java)
            // Every registered network callback is told the network was lost, and the logged event
            // must show network_connected false; onAvailable then gives the network back.
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
            val change = studio.await("the network change logged") { studio.server.logEvents.lastOrNull { it.get("event")?.asString == "studio_device_network_change" } }
            assertFalse(change.get("network_connected").asBoolean)
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
            val streamer = DisplayService.streamer!!
            val b = service.controllerLayoutBinding
            // The controller's alpha must match the 0.45 opacity set at the start of the test,
            // within 0.001.
            assertEquals(0.45f, b.root.alpha, 0.001f)

            // The menu's controls each lie inside the window, their text on one line.
            b.menuButton.performClick()
            val width = service.resources.displayMetrics.widthPixels
            // Measured at most as wide as the screen with unbounded height, then laid out at its
            // measured size, so each control's place in the window can be checked against that
            // width.
            b.root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            b.root.layout(0, 0, b.root.measuredWidth, b.root.measuredHeight)
            for (control in listOf(b.menuButton, b.pauseButton, b.muteButton, b.cameraOnButton, b.chatButton, b.settingsButton, b.stopButton, b.quitButton, b.hideButton)) {
                val at = IntArray(2).also { control.getLocationInWindow(it) }
                assertTrue("${control.text} at ${at[0]}+${control.width} of $width", control.isShown && at[0] >= 0 && at[0] + control.width <= width)
                assertEquals(control.text.toString(), 1, control.lineCount)
            }
            b.pauseButton.performClick()
            assertTrue(streamer.isPaused && service.streamPaused)
            assertEquals(View.VISIBLE, b.resumeButton.visibility)
            b.resumeButton.performClick()
            assertFalse(streamer.isPaused || service.streamPaused)
            b.muteButton.performClick()
            assertTrue(service.audioMuted && streamer.isAudioMuted)
            b.unmuteButton.performClick()
            assertFalse(service.audioMuted || streamer.isAudioMuted)

            // The first stop opens a confirmation in the stats area; tapping its hint hides it and
            // the stream keeps running.
            b.stopButton.performClick()
            b.stats.hint.performClick()
            assertEquals(View.GONE, b.stats.root.visibility)
            assertTrue(streamer.isStreaming)
            SessionManager.userPreferences.currentStreamDuration().set(4f)
            // The second stop is confirmed through stats.value: the streamer stops and disconnects
            // and the start time goes back to 0.
            b.stopButton.performClick()
            b.stats.value.performClick()
            assertFalse(streamer.isStreaming || streamer.connection.isConnected)
            assertEquals(0L, service.streamStartTime)
            // After 1.1 s more the service must have stopped itself and the stored duration must
            // be 0; -1 is only the fallback if no value is stored.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
            assertTrue(shadowOf(service).isStoppedBySelf)
            assertEquals(0f, SessionManager.userPreferences.currentStreamDuration().get(-1f))
        }
    }

    /** The stream's ongoing notification opens the continue screen: back to the game, the web manager, the end. */
    @Test
    fun j21TheNotificationOpensContinueManageAndEnd() {
        // With no opacity picked, the controller has the config's: opaque.
        SessionManager.userPreferences.controllerOpacity().run { prefs.edit().remove(key).commit() }
        val service = liveService("9000000211")
        // With no stored opacity the controller must be fully opaque, alpha 1.
        assertEquals(1f, service.controllerLayoutBinding.root.alpha)
        // Takes the Intent saved in the foreground notification's tap PendingIntent and uses it to
        // open ContinueStreamActivity, as a tap would.
        val tap = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        val screen = studio.start(ContinueStreamActivity::class.java, tap)
        // Continue must open the game's package again.
        screen.findViewById<View>(R.id.continue_cta).performClick()
        assertEquals(game, shadowOf(screen).nextStartedActivity.`package`)
        screen.findViewById<View>(R.id.live_stream_manager_cta).performClick()
        // The manager button must open a web screen whose web_url extra is the dashboard stream
        // page.
        assertEquals("https://dashboard.streaming-site.example/dashboard/stream", shadowOf(screen).nextStartedActivity.getStringExtra("web_url"))
        screen.findViewById<View>(R.id.end_stream_cta).performClick()
        // End must stop DisplayService and close the continue screen.
        assertEquals(DisplayService::class.java.name, shadowOf(screen.application).nextStoppedService.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
