/*
 * Runs the app in a Robolectric sandbox as a scripted session started from the command line.
 * Launcher.main runs the LaunchApp test through JUnitCore and turns its outcome into the exit
 * code. LaunchApp starts the backend and the broker, opens the launcher activity, and then, for
 * each step in launch.steps, performs the step, lets a second pass, follows the starts and
 * finishes the app asked for, and prints what is shown. The screen stack, the open system screen
 * and the answered permission requests are shared by every step; a step that cannot be done throws
 * NotDone, which is printed, and the run carries on.
 */
package com.belsanix.locostudio.launch

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.AbsSeekBar
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.view.WindowCallbackWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import backend.MqttBroker
import com.android.internal.policy.DecorView
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.network.http.BackendUrl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (the host's part, as Android would start the app): the backend replacement and the
 * chat broker on loopback, the app pointed at them, then StudioApp and the launcher activity from the
 * manifest. Keeps the live screens as a stack (results handed back, a singleTask screen brought to the
 * front); prints the views of every window shown (the screen's, its dialogs and sheets, services' windows),
 * the toasts, and the system's prompt or screen that waits for an answer, and writes a PNG after each step.
 * Steps, comma separated (-Dlaunch.steps): `click:ID`, `type:ID=TEXT`, `otp:ID` (types the OTP the backend
 * issued last, key by key from that view on, as a keyboard would), `date:YYYY-MM-DD`, `seek:ID=N`,
 * `item:TEXT` / `item:ID#N` (a list item), `js:NAME.method(args)` (the page's bridge), `allow` / `deny`
 * (the permission prompt or system screen), `account:EMAIL` (Google's picker), `pick` (the picture picker),
 * `back`, `wait:MILLIS`. Click and type reach only a shown, enabled view; else the launcher says why.
 * Run: mvn -q -pl app test-compile exec:exec@launch -Dlaunch.steps=allow,click:some_id,type:phone=9876543210
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        // Every failure's stack trace goes to stderr, and the exit code is 0 only when the test
        // passed.
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(AppStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StudioApp::class, qualifiers = "w360dp-h640dp-xxhdpi")
class LaunchApp {
    /**
     * Screenshots are written only when launch.png is set, and the folder is created if it is
     * missing.
     */
    private val pngDir = System.getProperty("launch.png")?.let { File(it).apply { mkdirs() } }
    /**
     * Numbers the screenshots and names picked gallery files; it only rises when a PNG is written.
     */
    private var step = 0
    /**
     * Requests that have already been answered, so pending no longer reports a request once it has
     * its answer.
     */
    private val answered = mutableSetOf<ShadowActivity.PermissionsRequest>()
    private val app by lazy { RuntimeEnvironment.getApplication() }

    /** A live screen, the screen that started it and how (for its result). */
    private class Screen(val c: ActivityController<out Activity>, val caller: Screen?, val asked: IntentForResult?) {
        /**
         * The activity is read through the controller each time rather than being kept.
         */
        val activity: Activity get() = c.get()
        /**
         * Becomes true once the screen is paused and stopped; the lifecycle helpers check it so
         * that a screen is never stopped twice and a running one is never restarted.
         */
        var stopped = false
    }

    /**
     * The step loop catches only this type, so any other exception ends the whole run.
     */
    private class NotDone(message: String) : Exception(message)

    /**
     * The stack is ordered bottom first; its last entry is the screen on top.
     */
    private val stack = mutableListOf<Screen>()
    /** Another app's or the system's screen over the app (share sheet, settings, capture consent, ...), and who asked. */
    private var system: Pair<Screen?, IntentForResult>? = null
    /**
     * The launcher activity, whose shadow follow reads for every activity start the app requests.
     */
    private lateinit var first: Activity
    /**
     * Counts the toasts already printed, so show prints only new ones.
     */
    private var toasts = 0
    private lateinit var host: Host

    @Test
    fun launch() {
        val backend = BackendServer().start()
        val broker = MqttBroker().start()
        // The backend's root is set as a system property before walk starts the app, so the app
        // talks to the loopback server; both servers are stopped even if a step throws.
        System.setProperty(BackendUrl.PROPERTY, backend.root)
        try { walk(backend) } finally { broker.stop(); backend.stop() }
    }

    private fun walk(backend: BackendServer) {
        println("application: ${app.javaClass.name}")
        host = Host(backend)
        // The launch intent comes from the manifest's launcher activity, and setup takes the built
        // activity all the way to resumed and visible.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        first = controller.get()
        stack += Screen(controller, null, null)
        follow()
        show("started")
        // Steps are split on commas outside parentheses: the lookahead skips any comma that is
        // followed by ')' with no '(' in between. For example, "js:a.b(1,2),back" gives two steps.
        System.getProperty("launch.steps", "").split(Regex(",(?![^(]*\\))")).map { it.trim() }.filter { it.isNotEmpty() }.forEach { s ->
            try {
                when {
                    // While a system screen is open, back cancels it; otherwise back goes to the
                    // app.
                    s == "back" -> if (system != null) returned(Activity.RESULT_CANCELED, null) else back()
                    s.startsWith("wait:") -> idle(s.removePrefix("wait:").toLong())
                    s.startsWith("click:") -> find(s.removePrefix("click:")).performClick()
                    // allow or deny answers an open system screen first, and otherwise the top
                    // screen's runtime permission prompt.
                    s == "allow" || s == "deny" -> if (system != null) consent(s == "allow") else answer(top(), s == "allow")
                    s.startsWith("account:") -> account(backend, s.removePrefix("account:"))
                    s == "pick" -> pick()
                    s.startsWith("otp:") -> {
                        // Focus goes to the named field, and then each OTP character is appended
                        // to whichever view holds focus. A form that moves focus after each key
                        // therefore gets one digit per field.
                        val root = find(s.removePrefix("otp:")).apply { requestFocus() }.rootView
                        (backend.lastOtp ?: throw NotDone("the backend has issued no OTP")).forEach { key ->
                            (root.findFocus() as EditText).text.append(key)
                        }
                    }
                    s.startsWith("type:") -> {
                        // The limit of 2 keeps any later '=' inside the text, so "type:name=a=b"
                        // types "a=b".
                        val (id, text) = s.removePrefix("type:").split('=', limit = 2)
                        (find(id) as? EditText ?: throw NotDone("#$id takes no text")).setText(text)
                    }
                    s.startsWith("date:") -> {
                        // DatePicker counts months from 0, so the step's month 3 is passed to
                        // updateDate as 2.
                        val (y, m, d) = s.removePrefix("date:").split('-').map { it.toInt() }
                        (reachable<DatePicker>() ?: throw NotDone("no date picker is shown")).updateDate(y, m - 1, d)
                    }
                    s.startsWith("seek:") -> {
                        val (id, n) = s.removePrefix("seek:").split('=', limit = 2)
                        val bar = find(id) as? AbsSeekBar ?: throw NotDone("#$id is no seek bar")
                        // Hidden seek-bar methods are called in the order a drag would call them:
                        // start tracking, set the progress with the user flag true and no
                        // animation, then stop tracking, so the listener sees a change made by the
                        // user.
                        hidden(bar, AbsSeekBar::class.java, "onStartTrackingTouch")
                        hidden(bar, ProgressBar::class.java, "setProgressInternal", n.toInt(), true, false)
                        hidden(bar, AbsSeekBar::class.java, "onStopTrackingTouch")
                    }
                    s.startsWith("item:") -> item(s.removePrefix("item:"))
                    s.startsWith("js:") -> js(s.removePrefix("js:"))
                    // Host steps are tried last; a step that nothing handles ends the run with an
                    // error rather than NotDone.
                    host.handles(s) -> host.step(s)
                    else -> error("unknown step $s")
                }
            } catch (e: NotDone) {
                println("    [not done] $s: ${e.message}")
            }
            // After every step, whether it was done or not, one second passes, the app's starts
            // and finishes are followed, and the result is printed.
            idle(1000)
            follow()
            show(s)
        }
    }

    private fun top(): Activity = stack.lastOrNull()?.activity ?: throw NotDone("no screen of the app is open")

    /** Starts what the app asked for, as Android would, and drops the screens that finished, until nothing changes. */
    private fun follow() {
        // Each round serves the host, handles either one activity start or one finished screen,
        // and idles again; the loop ends when a round finds neither.
        idle(1000)
        while (true) {
            host.serve(stack.lastOrNull()?.activity)
            // Each read takes the next startActivityForResult off Robolectric's queue; it returns
            // null when none is left.
            val asked = shadowOf(first).nextStartedActivityForResult
            if (asked != null) {
                shadowOf(app).nextStartedActivity // the same start, in Robolectric's other list
                // a runtime permission prompt is answered by allow/deny as it is (see pending)
                if (asked.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) open(asked)
            } else if (!finished()) return
            idle(1000)
        }
    }

    /** One of the app's screens on the stack (or brought to the front); anything else is a system screen over it. */
    private fun open(asked: IntentForResult) {
        val intent = asked.intent
        val top = stack.lastOrNull()
        // Only the app's own activities, resolved through its package manager, become screens. An
        // implicit intent, another package, Google's sign-in activity or an unresolvable class
        // takes the system-screen branch.
        val info = intent.component?.takeIf { it.packageName == app.packageName && it.className != SignInHubActivity::class.java.name }
            ?.let { runCatching { app.packageManager.getActivityInfo(it, 0) }.getOrNull() }
        if (info == null) {
            // The screen below is paused and stopped, and the pair records who asked so the result
            // can be delivered later.
            top?.let(::hide)
            system = top to asked
            return
        }
        // Opening one of the app's screens replaces any system screen.
        system = null
        // CLEAR_TASK drops the whole stack, starting from the top.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.reversed().forEach(::drop)
        // Finds the topmost existing screen of the same component, if there is one.
        val same = stack.lastOrNull { it.activity.componentName == intent.component }
        val singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        // With singleTask or CLEAR_TOP and an existing instance, the screens above that instance
        // are dropped. singleTask or single-top then reuses it through onNewIntent, while plain
        // CLEAR_TOP drops it too and builds a new one. For example, with a stack A, B, C, starting
        // A with only CLEAR_TOP drops C, then B, then A, and creates a fresh A.
        if (same != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)) {
            stack.drop(stack.indexOf(same) + 1).reversed().forEach(::drop)
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || singleTop) return front(same, intent)
            drop(same)
        } else if (same != null && same === top && singleTop) return front(same, intent)
        val caller = stack.lastOrNull()
        // A caller that is already stopped, such as one behind a system screen, is not paused or
        // stopped again.
        val below = caller?.takeIf { !it.stopped }
        // The old top pauses before the new screen is set up to resumed, and only afterwards is
        // the old top stopped.
        below?.c?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup()
        below?.let { it.c.stop(); it.stopped = true }
        stack += Screen(controller, caller, asked)
    }

    /** The running screen comes to the front with the new intent (onNewIntent), as for a singleTask screen. */
    private fun front(s: Screen, intent: Intent) {
        // A stopped screen is restarted and a running one is only paused; either way, onNewIntent
        // and resume follow.
        if (s.stopped) s.c.restart() else s.c.pause()
        s.c.newIntent(intent).resume()
        s.stopped = false
    }

    private fun hide(s: Screen) {
        // The stopped flag keeps hide idempotent, so a screen that is already hidden gets no
        // second pause or stop.
        if (!s.stopped) s.c.pause().stop()
        s.stopped = true
    }

    private fun drop(s: Screen) {
        hide(s)
        // The screen is marked finishing before it is destroyed, and it is removed from the stack
        // last.
        s.activity.finish()
        s.c.destroy()
        stack.remove(s)
    }

    /** Drops a finished screen: the one below comes back, and the caller gets the screen's result. */
    private fun finished(): Boolean {
        // Takes the topmost finishing screen, which need not be the one on top.
        val s = stack.lastOrNull { it.activity.isFinishing } ?: return false
        // The screen below comes back only when the finished screen was on top; a screen finishing
        // beneath others reveals nothing.
        val back = stack.getOrNull(stack.size - 2)?.takeIf { s === stack.last() }
        stack.remove(s)
        // Delivery is deferred so it can run between the revealed caller's restart and resume, or
        // straight away when the caller is not the revealed screen. A negative request code means
        // no result was asked for, and a caller already off the stack gets nothing.
        val result = {
            if (s.asked != null && s.asked.requestCode >= 0 && s.caller in stack)
                shadowOf(s.caller!!.activity).receiveResult(s.asked.intent, shadowOf(s.activity).resultCode, shadowOf(s.activity).resultIntent)
        }
        // The order is: pause, reveal the screen below (with the result), stop, then destroy; a
        // screen that was already stopped skips the pause and the stop.
        if (!s.stopped) s.c.pause()
        if (back != null) reveal(back) { if (s.caller === back) result() }
        if (s.caller !== back) result()
        if (!s.stopped) s.c.stop()
        s.c.destroy()
        return true
    }

    /** A stopped screen on top starts and resumes again; [between] runs in between (its result, as Android delivers it). */
    private fun reveal(s: Screen, between: () -> Unit) {
        // A running screen, or one that is not on top, only runs between; only a stopped top
        // screen is restarted and resumed around it.
        if (!s.stopped || s !== stack.lastOrNull()) return between()
        s.c.restart()
        between()
        s.c.resume()
        s.stopped = false
    }

    /** The system screen returns to the app with this result. */
    private fun returned(code: Int, data: Intent?) {
        // The system screen is cleared first; a caller that has left the stack in the meantime
        // gets no result.
        val (caller, asked) = system ?: throw NotDone("no system screen is open")
        system = null
        // The result reaches the caller between its restart and its resume, and only when a
        // request code of 0 or more asked for one.
        caller?.takeIf { it in stack }?.let { reveal(it) { if (asked.requestCode >= 0) shadowOf(it.activity).receiveResult(asked.intent, code, data) } }
    }

    /** What the system screen asks, its intent (the share sheet's inner one) and the steps that answer it. */
    private fun describe(intent: Intent): String {
        // For a chooser, the wrapped intent is described so that the line names what is being
        // shared.
        val i = inner(intent)
        // Only the non-null parts are joined: action, data, type, component and the extras' keys.
        val what = listOfNotNull(i.action, i.data, i.type, i.component?.flattenToShortString(),
            i.extras?.keySet()?.takeIf { it.isNotEmpty() }?.let { "extras ${it.joinToString(prefix = "[", postfix = "]")}" }).joinToString(" ")
        return when {
            // The first matching case wins: sign-in by class, capture consent by component,
            // overlay settings by action, a picker by the inner action, then any chooser.
            intent.component?.className == SignInHubActivity::class.java.name -> "Google account picker (steps: account:EMAIL, back)"
            consentAsked(intent) -> "screen capture: start recording or casting with the app? (steps: allow, deny)"
            intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> "display over other apps: $what (steps: allow, deny)"
            picker(intent) -> "picture picker: $what (steps: pick, back)"
            i !== intent -> "chooser: $what (steps: back)"
            else -> "$what (steps: back)"
        }
    }

    /**
     * Returns a chooser's wrapped intent, or the intent itself when it is not a chooser or wraps
     * nothing.
     */
    private fun inner(i: Intent): Intent =
        i.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: i

    private fun picker(i: Intent) = inner(i).action in setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT)

    /**
     * The consent screen is recognised by the component named in the platform's own capture
     * intent.
     */
    private fun consentAsked(i: Intent) =
        i.component == app.getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent().component

    /** allow/deny on the capture consent or the overlay settings (allow grants drawing over other apps). */
    private fun consent(allow: Boolean) {
        // The step loop calls this only while a system screen is open, which is why system!! holds
        // here.
        val intent = system!!.second.intent
        when {
            consentAsked(intent) -> if (allow) returned(Activity.RESULT_OK, Intent()) else returned(Activity.RESULT_CANCELED, null)
            intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> {
                // Allow grants the overlay permission through the settings shadow; the settings
                // screen returns RESULT_CANCELED either way, so the app can learn the outcome only
                // by checking the permission.
                if (allow) ShadowSettings.setCanDrawOverlays(true)
                returned(Activity.RESULT_CANCELED, null)
            }
            else -> throw NotDone("this screen asks nothing to allow")
        }
    }

    /** Google's account picker signs in the account of that e-mail, as Play services would (the backend trusts its token). */
    private fun account(backend: BackendServer, email: String) {
        if (system?.second?.intent?.component?.className != SignInHubActivity::class.java.name) throw NotDone("no Google account picker is open")
        // The backend is told to accept this made-up token for the e-mail, so the app's sign-in
        // with that token goes through.
        val token = "google-id-token:$email"
        backend.acceptSocialToken(token, email)
        val account = GoogleSignInAccount.zaa(email, token, email, null, null, null, null, 0L, email, emptySet())
        returned(Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
    }

    /** The picture picker hands back a small image file, as the gallery would. */
    private fun pick() {
        if (system?.let { picker(it.second.intent) } != true) throw NotDone("no picture picker is open")
        // A 320×180 solid blue PNG is written to the cache folder, named by the step counter, and
        // its file URI is returned.
        val file = File(app.cacheDir, "gallery-${step}.png")
        val bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        returned(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Back goes to the screen's topmost dialog or popup, else to the screen. */
    private fun back() {
        // Takes the topmost shown window that belongs to an activity; service windows are passed
        // over.
        val root = roots().lastOrNull { owner(it) != null }
        val dialog = root?.let { callback(it) as? Dialog }
        when {
            dialog != null -> dialog.onBackPressed()
            // A popup or sheet window, meaning one that is neither a dialog nor a DecorView, gets
            // a BACK key-down followed by a key-up.
            root != null && root !is DecorView -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            else -> top().onBackPressed()
        }
    }

    /** Lets [millis] pass on the main looper's clock and the wall clock (the backend answers in real time). */
    private fun idle(millis: Long) = repeat((millis / 50).toInt().coerceAtLeast(1)) {
        // Time passes in 50 ms slices, each advancing the looper and then sleeping, so that
        // replies from other threads land in between. For example, 1000 gives 20 slices and 120
        // gives 2; anything under 100 still gives one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** The system's answer to the screen's open permission prompt, as its dialog would give it. */
    private fun answer(activity: Activity, allow: Boolean) {
        // Allow grants every requested permission before the callback runs; the callback then gets
        // one result per permission, and all the results are the same.
        val request = pending(activity) ?: throw NotDone("no permission prompt on ${activity.javaClass.simpleName}")
        answered += request
        if (allow) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    /**
     * Looks only at the last request the shadow recorded, and only while that request is
     * unanswered.
     */
    private fun pending(activity: Activity) = shadowOf(activity).lastRequestedPermission?.takeIf { it !in answered }

    /**
     * DecorView keeps its window in a private field, which is opened by reflection.
     */
    private val decorWindow = DecorView::class.java.getDeclaredField("mWindow").apply { isAccessible = true }

    private fun window(root: View) = (root as? DecorView)?.let { decorWindow.get(it) as Window? }

    /** What a window's events go to (an activity, a dialog), past AppCompat's wrapper. */
    private fun callback(root: View) = window(root)?.callback.let { (it as? WindowCallbackWrapper)?.wrapped ?: it }

    /** The activity a window belongs to (null: a service's or the application's window). */
    private fun owner(root: View): Activity? {
        // The window's own context is preferred over the view's, and context wrappers are
        // unwrapped until an Activity is reached; otherwise the result is null.
        var c: Context? = window(root)?.context ?: root.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    /** Every window shown now, bottom first: the top screen's, its dialogs, sheets and popups, and the windows services add. */
    private fun roots(): List<View> {
        // While a system screen is open, no app screen is shown, so only windows with no activity
        // owner remain, such as those of services.
        val top = stack.lastOrNull()?.takeIf { system == null }?.activity
        // The screen's decor view comes first, followed by every window the window manager holds,
        // and distinct removes the repeated decor view. Only windows that are attached, visible
        // and owned by the top screen or by no activity are kept.
        return (listOfNotNull(top?.window?.decorView) + WindowManagerGlobal.getInstance().windowViews).distinct()
            .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && owner(it).let { o -> o == null || o === top } }
    }

    /**
     * The traversal is lazy and depth-first, with each parent before its children.
     */
    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** Every view of the shown windows, topmost window first. */
    private fun everything() = roots().reversed().asSequence().flatMap { views(it) }

    /**
     * Returns the first view of type T that the user can reach, looking at the topmost window
     * first.
     */
    private inline fun <reified T : View> reachable(): T? = everything().filterIsInstance<T>().firstOrNull { why(it) == null }

    /** The shown, enabled view with that id name, topmost window first; else why the user can't reach it. */
    private fun find(idName: String): View {
        // The name is looked up in the app's ids first and then the framework's; a name found in
        // neither gives null, which matches no view.
        val id = listOf(app.packageName, "android").map { app.resources.getIdentifier(idName, "id", it) }.firstOrNull { it != 0 }
        val all = everything().filter { it.id == id }
        // A reachable match wins; otherwise the message explains why the first match cannot be
        // reached.
        return all.firstOrNull { why(it) == null }
            ?: throw NotDone(all.firstOrNull()?.let { "#$idName ${why(it)}" } ?: "no view #$idName is shown")
    }

    /** Why a user can't reach the view (null: it and its parents are shown with a size, and it is enabled). */
    private fun why(v: View): String? {
        // Finds the nearest of the view and its ancestors that is not visible or has zero width or
        // height.
        val hidden = generateSequence(v) { it.parent as? View }.firstOrNull { it.visibility != View.VISIBLE || it.width == 0 || it.height == 0 }
        val state = when {
            hidden == null -> null
            hidden.visibility == View.GONE -> "is gone"
            hidden.visibility == View.INVISIBLE -> "is invisible"
            else -> "has no size (${hidden.width}x${hidden.height})"
        }
        // Reasons are checked in order: detached, then hidden, then disabled. A hidden ancestor is
        // named by its class and, when it has one, its id name.
        return when {
            !v.isAttachedToWindow -> "is not attached to a window"
            state != null -> if (hidden === v) state else "is inside ${hidden!!.javaClass.simpleName}${name(hidden)?.let { " #$it" } ?: ""}, which $state"
            !v.isEnabled -> "is disabled"
            else -> null
        }
    }

    /**
     * Calls a non-public method declared on c by reflection. Parameter types are taken from the
     * values, with boxed Int and Boolean mapping to int and boolean, so setProgressInternal(int,
     * boolean, boolean) is found.
     */
    private fun hidden(o: Any, c: Class<*>, method: String, vararg args: Any) =
        c.getDeclaredMethod(method, *args.map { it::class.javaPrimitiveType ?: it.javaClass }.toTypedArray())
            .apply { isAccessible = true }.invoke(o, *args)

    private fun texts(v: View) = views(v).mapNotNull { (it as? TextView)?.text?.toString() }.toList()

    /** Picks a list item as a tap would: `TEXT` (the first shown item showing that text, topmost window first) or `ID#N`. */
    private fun item(arg: String) {
        // An argument of the form word#number selects by position, such as "list#2"; anything else
        // is matched as item text.
        val at = Regex("(\\w+)#(\\d+)").matchEntire(arg)
        val lists = at?.let { listOf(find(it.groupValues[1])) }
            ?: everything().filter { (it is RecyclerView || it is AdapterView<*>) && why(it) == null }.toList()
        for (found in lists) {
            // A ViewPager2 is searched through its first child.
            val list = (found as? ViewPager2)?.getChildAt(0) ?: found
            // By text, a RecyclerView searches only its laid-out children and takes the adapter
            // position, while an AdapterView builds a view for every adapter item and searches its
            // texts. A list with no match is skipped for the next one.
            val n = at?.groupValues?.get(2)?.toInt() ?: when (list) {
                is RecyclerView -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { arg in texts(it) }?.let { list.getChildAdapterPosition(it) }
                is AdapterView<*> -> (0 until (list.adapter?.count ?: 0)).firstOrNull { arg in texts((list.adapter as Adapter).getView(it, null, list)) }
                else -> null
            } ?: continue
            // A RecyclerView item gets a click on its first clickable view, or on the item itself
            // if none is clickable. A Spinner selects position n, and other adapter views get an
            // item click with the child counted from the first visible position.
            when (list) {
                is RecyclerView -> {
                    // An item that is not laid out yet is scrolled to and given 100 ms to be
                    // bound.
                    if (list.findViewHolderForAdapterPosition(n) == null) { list.scrollToPosition(n); idle(100) }
                    val item = list.findViewHolderForAdapterPosition(n)?.itemView ?: throw NotDone("the list has no item $n")
                    (views(item).firstOrNull { it.isClickable } ?: item).performClick()
                }
                is Spinner -> list.setSelection(n)
                is AdapterView<*> -> list.performItemClick(list.getChildAt(n - list.firstVisiblePosition), n, (list.adapter as Adapter).getItemId(n))
                else -> throw NotDone("#${at?.groupValues?.get(1)} is no list")
            }
            // Stops after the first list that had the item.
            return
        }
        throw NotDone("no shown list has an item \"$arg\"")
    }

    /** Calls the open page's bridge as its script would (on the main thread: Robolectric runs no other looper thread for it). */
    private fun js(call: String) {
        // The call is split into the bridge name, the method and the raw argument text.
        val (name, method, args) = Regex("(\\w+)\\.(\\w+)\\((.*)\\)").matchEntire(call)?.destructured ?: throw NotDone("write js:NAME.method(args)")
        val web = everything().filterIsInstance<WebView>().firstOrNull() ?: throw NotDone("no web page is open")
        val bridge = shadowOf(web).getJavascriptInterface(name) ?: throw NotDone("the page has no bridge $name")
        // Arguments are either quoted strings or runs without commas or spaces, and the quotes are
        // stripped; for example, "a",2,true gives a, 2 and true.
        val values = Regex("\"([^\"]*)\"|[^,\\s]+").findAll(args).map { it.groups[1]?.value ?: it.value }.toList()
        // The method is chosen by name, argument count and the JavascriptInterface mark; among
        // overloads with the same count, the first one found is used.
        val m = bridge.javaClass.methods.firstOrNull { it.name == method && it.parameterCount == values.size && it.isAnnotationPresent(JavascriptInterface::class.java) }
            ?: throw NotDone("$name has no bridge method $method with ${values.size} arguments")
        // Primitive and boxed parameter types compare equal through javaObjectType, and any other
        // type is passed the string.
        val typed = values.mapIndexed { i, v ->
            when (m.parameterTypes[i].kotlin.javaObjectType) {
                Boolean::class.javaObjectType -> v.toBoolean()
                Int::class.javaObjectType -> v.toInt()
                Long::class.javaObjectType -> v.toLong()
                Double::class.javaObjectType -> v.toDouble()
                else -> v
            }
        }
        // A bridge method that throws is reported by the cause inside the reflection exception,
        // and the run goes on.
        val result = runCatching { m.invoke(bridge, *typed.toTypedArray()) }
        println("    [js] $name.$method: " + result.fold({ it ?: "done" }, { "threw ${it.cause ?: it}" }))
    }

    /**
     * ShadowToast's private text field, opened by reflection.
     */
    private val toastText = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }

    private fun show(title: String) {
        val top = stack.lastOrNull()?.activity
        println("=== ${top?.javaClass?.simpleName ?: "(no screen of the app)"} after $title")
        val roots = roots()
        // Every window except an activity's own gets a header line: a dialog by its class,
        // anything else by the component its context comes from.
        roots.forEach { r ->
            when (val cb = callback(r)) {
                is Activity -> {}
                is Dialog -> println("  [dialog ${cb.javaClass.simpleName}]")
                else -> println("  [window of ${host(r.context)}]")
            }
            dump(r, 0)
        }
        // Only toasts shown since the last print are listed; the text comes from the shadow's
        // field, or else from the texts in the toast's view.
        shadowOf(app).shownToasts.drop(toasts).forEach { t ->
            println("    [toast] " + (toastText.get(Shadow.extract(t)) ?: t.view?.let { texts(it).joinToString(" ") }))
        }
        toasts = shadowOf(app).shownToasts.size
        // A pending permission prompt is printed only when no system screen covers the app.
        if (system == null) top?.let(::pending)?.let { println("    [system prompt] allow ${it.requestedPermissions.joinToString()}? (steps: allow, deny)") }
        system?.let { println("    [system screen] ${describe(it.second.intent)}") }
        host.show()
        // The screenshot draws every window with a size, bottom first, onto a bitmap the size of
        // the display.
        if (pngDir != null) {
            val dm = app.resources.displayMetrics
            val screen = Rect(0, 0, dm.widthPixels, dm.heightPixels)
            val bmp = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            roots.filter { it.width > 0 && it.height > 0 }.forEach { r ->
                val lp = r.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
                // The dim amount, from 0 to 1, becomes an alpha from 0 to 255; for example, 0.6
                // gives 153.
                if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                // Gravity.apply places the window within the screen using its gravity and its x
                // and y offsets.
                val at = Rect().also { Gravity.apply(lp.gravity, r.width, r.height, screen, lp.x, lp.y, it) }
                canvas.save()
                canvas.translate(at.left.toFloat(), at.top.toFloat())
                r.draw(canvas)
                canvas.restore()
            }
            val f = File(pngDir, "screen-${step++}.png")
            f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("    (screenshot: ${f.absolutePath})")
        }
    }

    /** The component a window's context comes from (the service that added it, a screen's popup). */
    private fun host(context: Context): String {
        // Context wrappers are unwrapped until an Activity, a Service, an Application or a context
        // that is not a wrapper.
        var c = context
        while (c is ContextWrapper && c !is Activity && c !is Service && c !is Application) c = c.baseContext
        return c.javaClass.simpleName
    }

    /** The id's name (a resource id; generated ids are below 0x1000000). */
    private fun name(v: View) = if (v.id > 0xFFFFFF) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    private fun dump(v: View, depth: Int) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.visibility != View.VISIBLE) return
        val id = name(v)
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Only certain states are shown: an error text, disabled for clickable views and fields
        // only, seek progress, the picker's date with months counted from 1, a web view's URL, and
        // zero size.
        val state = listOfNotNull(
            (v as? TextView)?.error?.let { "error: \"$it\"" },
            "disabled".takeIf { !v.isEnabled && (v.isClickable || v is EditText) },
            (v as? AbsSeekBar)?.let { "${it.progress} of ${it.max}" },
            (v as? DatePicker)?.let { "%d-%02d-%02d".format(it.year, it.month + 1, it.dayOfMonth) },
            (v as? WebView)?.url,
            "no size: ${v.width}x${v.height}".takeIf { v.width == 0 || v.height == 0 },
        ).joinToString("") { " ($it)" }
        // An item's position is shown when its parent is a list.
        val item = when (val p = v.parent) {
            is RecyclerView -> "[item ${p.getChildAdapterPosition(v)}] "
            is AdapterView<*> -> "[item ${p.getPositionForView(v)}] "
            else -> ""
        }
        // Only views with an id name, text, state or list position are printed; other views still
        // pass the walk on to their children.
        if (id != null || text.isNotEmpty() || state.isNotEmpty() || item.isNotEmpty())
            // The indent grows by one step for every three levels: depths 0 to 2 print at one
            // step, and depths 3 to 5 at two.
            println("    ".repeat(depth / 3 + 1) + item + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text + state)
        // Children of a group with zero size are not visited.
        if (v is ViewGroup && v.width > 0 && v.height > 0) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
