/*
 * Stands in for the phone and the outside world during a launch run. The constructor installs two
 * games and registers two cameras, each with three output sizes. The launcher asks handles and
 * step to run host steps, calls serve after the app has acted so that started and stopped services
 * run and new SurfaceViews get a surface, and calls show to print notifications numbered the way
 * notification:N expects. The services map, the start-id counter, the chosen viewer and the set of
 * surfaced views all persist across calls, so a service created once keeps receiving later start
 * commands.
 */
package com.belsanix.locostudio.launch

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import backend.installGame
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The host's part beside the screens (the launcher calls it): the phone's installed games and its back and
 * front cameras, the services the app starts (created, started, kept and destroyed as Android does), and what
 * reaches the phone from outside. Steps: `chat:TEXT` and `sticker:NAME` (a viewer's message or diamond sticker
 * in the live stream's chat, through the backend's chat history), `push:KEY=VALUE&KEY=VALUE` (an FCM data
 * message to the app's messaging service), `notification` / `notification:N` (a tap on the latest or the
 * N-th of the app's notifications, which are printed after each step).
 */
class Host(private val backend: BackendServer) {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    /**
     * This counter is shared by every service, so start ids keep rising across them: 1, 2, 3 and
     * so on.
     */
    private var startId = 0
    /**
     * The viewer is added on the first chat or sticker step and then reused, so every message
     * comes from one viewer.
     */
    private var viewer: String? = null
    /**
     * Holds the views that already have a surface; add returns false for them, so surface
     * callbacks fire once per view.
     */
    private val surfaced = mutableSetOf<SurfaceView>()

    /** The app's running services by class name (their windows are the app's too). */
    val services = LinkedHashMap<String, ServiceController<out Service>>()

    init {
        installGame("com.playfield.racing", "Racing Pro")
        installGame("com.playfield.puzzle", "Puzzle Quest")
        val cameras = app.getSystemService(CameraManager::class.java)
        // forEachIndexed supplies each camera's id string: "0" for the back camera and "1" for the
        // front one.
        listOf(CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT).forEachIndexed { id, facing ->
            val map = StreamConfigurationMapBuilder.newBuilder()
            listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480)).forEach { map.addOutputSize(ImageFormat.PRIVATE, it) }
            shadowOf(cameras).addCamera("$id", ShadowCameraCharacteristics.newCameraCharacteristics().also {
                shadowOf(it).set(CameraCharacteristics.LENS_FACING, facing)
                shadowOf(it).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
            })
        }
    }

    /**
     * Only the text before the first colon counts, so "notification" and "notification:2" both
     * match, and "chat:a:b" matches chat.
     */
    fun handles(step: String) = step.substringBefore(':') in setOf("chat", "sticker", "push", "notification")

    fun step(step: String) {
        // Takes everything after the first colon, or empty when there is no colon; "chat:a:b"
        // gives "a:b".
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "chat" -> backend.addChat(liveStream(), viewer(), arg)
            "sticker" -> backend.addChat(liveStream(), viewer(), "", JsonObject().apply {
                // A sticker is sent as an empty chat text carrying this JSON object; every field
                // is fixed except sticker_id, which is the step's argument.
                addProperty("sticker_id", arg); addProperty("currency_type", 20); addProperty("sticker_type", 20); addProperty("amount", 50)
                addProperty("image_url", ""); addProperty("tab_key", 1); addProperty("background_color", "#FF006D"); addProperty("collapse_after", 5000)
            })
            "push" -> {
                // Pairs are split on '&' and then on the first '=' of each pair, so "a=1&b" gives
                // a to "1" and b to "". A repeated key keeps its last value.
                val data = arg.split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
                // The messaging service is found in the manifest by the FCM event action,
                // restricted to the app's own package, and the first match is used.
                val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
                    .firstOrNull()?.serviceInfo ?: error("the app has no messaging service")
                @Suppress("UNCHECKED_CAST")
                val fcm = Robolectric.buildService(Class.forName(info.name) as Class<FirebaseMessagingService>).create()
                fcm.get().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())
                fcm.destroy()
            }
            else -> {
                val shown = notifications.activeNotifications
                // A numeric argument picks by index in the active list, as show numbers them; an
                // empty argument picks the latest by post time. Anything else, or an index out of
                // range, gives null and the step fails. For example, "notification:1" with two
                // notifications shown taps the second.
                val tapped = arg.toIntOrNull()?.let { shown.getOrNull(it) } ?: shown.maxByOrNull { it.postTime }.takeIf { arg.isEmpty() }
                    ?: error("no notification $arg")
                // Tapping sends the content intent; a notification without one fails the step.
                tapped.notification.contentIntent?.send() ?: error("the notification opens nothing")
                // A notification with the auto-cancel flag is cancelled here by its tag and id
                // after the tap, so it leaves the active list.
                if (tapped.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(tapped.tag, tapped.id)
            }
        }
    }

    /**
     * Runs what the app asked of the host: the services it started or stopped, and a surface for each new
     * SurfaceView of the screen (the camera's view finder), as the compositor gives it.
     */
    fun serve(activity: Activity?) {
        // Surfaces are handed out first, from the given activity's view tree; a null activity
        // skips this.
        activity?.let { surfaces(it.window.decorView) }
        val shadow = shadowOf(app)
        // Each call to nextStartedService takes one intent off the queue, and the sequence ends at
        // null. An intent with no component is only printed, because no service class can be built
        // for it.
        generateSequence { shadow.nextStartedService }.forEach { intent ->
            val name = intent.component?.className ?: return@forEach println("[system] service intent ${intent.action} (no app here)")
            // The first start of a class builds and creates the service, and later starts reuse
            // the kept controller, so onCreate runs once until the service is stopped.
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().also { println("[service] ${name.substringAfterLast('.')} started") } }
            // The counter is pre-incremented, so the first start id is 1.
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        // Stop requests are drained from their own queue in the same way.
        generateSequence { shadow.nextStoppedService }.forEach { stop(it.component?.className) }
        // Services that called stopSelf are found through their shadow's flag. filterValues builds
        // a new map, so stop can remove entries from services while the keys are being walked.
        services.filterValues { shadowOf(it.get()).isStoppedBySelf }.keys.forEach { stop(it) }
    }

    private fun surfaces(v: View) {
        // Only a shown SurfaceView that has not had a surface before gets one: each holder
        // callback receives surfaceCreated and then surfaceChanged in RGBA_8888 at the view's
        // current size.
        if (v is SurfaceView && v.isShown && surfaced.add(v)) shadowOf(v).fakeSurfaceHolder.let { h ->
            h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, v.width, v.height) }
        }
        // The walk is depth-first through every child, so nested SurfaceViews are found as well.
        if (v is ViewGroup) for (i in 0 until v.childCount) surfaces(v.getChildAt(i))
    }

    /**
     * The entry is removed first and then destroyed; a null or unknown name finds nothing and does
     * nothing, so name!! runs only for a key that was present.
     */
    private fun stop(name: String?) = services.remove(name)?.let { it.destroy(); println("[service] ${name!!.substringAfterLast('.')} stopped") }

    /** The app's notifications, numbered as `notification:N` takes them. */
    fun show() = notifications.activeNotifications.forEachIndexed { i, n ->
        val extras = n.notification.extras
        // The title and text come from the notification's extras; a missing text prints as empty,
        // while a missing title prints as "null".
        println("    [notification $i] \"${extras.getCharSequence(Notification.EXTRA_TITLE)}\" \"${extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}\" (step: notification:$i)")
    }

    /**
     * Takes the last live stream in the map's iteration order, read under the map's own lock; with
     * no stream, the chat or sticker step fails.
     */
    private fun liveStream() = synchronized(backend.liveStreams) { backend.liveStreams.values.lastOrNull() }
        ?: error("no live stream yet: the ingest has had no connection")

    /**
     * The viewer is created lazily on first use and then remembered.
     */
    private fun viewer() = viewer ?: backend.addViewer("viewer_one").also { viewer = it }
}
