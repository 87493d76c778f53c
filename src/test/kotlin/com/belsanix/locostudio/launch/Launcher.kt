package com.belsanix.locostudio.launch

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import backend.MqttBroker
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.network.http.BackendUrl
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (the host's part, as Android would start the app): the backend replacement and the
 * chat broker on loopback, the app pointed at them, then StudioApp and the launcher activity from the
 * manifest. Prints the visible views (ids, texts; an open dialog's too) and writes a PNG after each step.
 * Steps, comma separated (-Dlaunch.steps): `click:ID`, `type:ID=TEXT`, `otp:ID` (types the OTP the backend
 * issued last, key by key from that view on, as a keyboard would), `allow` / `deny` (answer the system's
 * permission prompt), `back`, `wait:MILLIS`. A screen the app starts is followed.
 * Run: mvn -q -pl app test-compile exec:exec@launch -Dlaunch.steps=allow,click:some_id,type:phone=9876543210
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StudioApp::class, qualifiers = "w360dp-h640dp-xxhdpi")
class LaunchApp {
    private val pngDir = System.getProperty("launch.png")?.let { File(it).apply { mkdirs() } }
    private var step = 0
    private val answered = mutableSetOf<ShadowActivity.PermissionsRequest>()
    private lateinit var host: Host

    @Test
    fun launch() {
        val backend = BackendServer().start()
        val broker = MqttBroker().start()
        System.setProperty(BackendUrl.PROPERTY, backend.root)
        try { walk(backend) } finally { broker.stop(); backend.stop() }
    }

    private fun walk(backend: BackendServer) {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        host = Host(backend)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        @Suppress("UNCHECKED_CAST")
        var controller: ActivityController<out Activity> =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        controller = follow(controller)
        show(controller.get(), "started")
        System.getProperty("launch.steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { s ->
            val activity = controller.get()
            when {
                s == "back" -> activity.onBackPressed()
                s.startsWith("wait:") -> idle(s.removePrefix("wait:").toLong())
                s.startsWith("click:") -> find(activity, s.removePrefix("click:")).performClick()
                s == "allow" || s == "deny" -> answer(activity, s == "allow")
                s.startsWith("otp:") -> {
                    find(activity, s.removePrefix("otp:")).requestFocus()
                    (backend.lastOtp ?: error("the backend has issued no OTP")).forEach { key ->
                        (roots(activity).firstNotNullOf { it.findFocus() } as EditText).text.append(key)
                    }
                }
                s.startsWith("type:") -> {
                    val (id, text) = s.removePrefix("type:").split('=', limit = 2)
                    (find(activity, id) as EditText).setText(text)
                }
                host.handles(s) -> host.step(s)
                else -> error("unknown step $s")
            }
            idle(1000)
            controller = follow(controller)
            show(controller.get(), s)
        }
    }

    /** Starts the screen the current one asked for, as Android would, until none is asked for. */
    private fun follow(start: ActivityController<out Activity>): ActivityController<out Activity> {
        var controller = start
        idle(1000)
        while (true) {
            host.serve(controller.get())
            val next = shadowOf(controller.get()).nextStartedActivity ?: return controller
            val name = next.component?.className ?: return controller
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup()
            idle(1000)
        }
    }

    /** Lets [millis] pass on the main looper's clock and the wall clock (the backend answers in real time). */
    private fun idle(millis: Long) = repeat((millis / 50).toInt().coerceAtLeast(1)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** The system's answer to the screen's open permission prompt, as its dialog would give it. */
    private fun answer(activity: Activity, allow: Boolean) {
        val request = pending(activity) ?: error("no permission prompt on ${activity.javaClass.simpleName}")
        answered += request
        if (allow) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    private fun pending(activity: Activity) = shadowOf(activity).lastRequestedPermission?.takeIf { it !in answered }

    /** The screen's window, then its open dialogs' (topmost last). */
    private fun roots(activity: Activity): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity === activity }.map { it.window!!.decorView }

    private fun find(activity: Activity, idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return roots(activity).reversed().firstNotNullOfOrNull { it.findViewById<View>(id) }
            ?: error("no view #$idName on ${activity.javaClass.simpleName}")
    }

    private fun show(activity: Activity, title: String) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName} after $title")
        roots(activity).forEach { dump(it, 0) }
        pending(activity)?.let { println("    [system prompt] allow ${it.requestedPermissions.joinToString()}? (steps: allow, deny)") }
        host.show()
        if (pngDir != null && root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val f = File(pngDir, "screen-${step++}.png")
            f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    (screenshot: ${f.absolutePath})")
        }
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty())
            println("    ".repeat(depth / 3 + 1) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
