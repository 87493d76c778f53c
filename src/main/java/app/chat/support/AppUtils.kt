/*
 * Gives Java and Kotlin screens one static entry point for resources, visibility, messages, event
 * logging, coroutines, permissions, web pages, images and Hilt view-model factories. It holds no
 * state beyond the two class names used to reach the streaming service and the web screen by name.
 * Fragment helpers go through the fragment's context or view. The toast and snackbar helpers do
 * nothing once these are gone, while the string, colour and drawable helpers throw. The mask
 * overloads decode their flags with the private bit helper and hand on to the overloads that apply
 * defaults.
 */
package app.chat.support

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.ConfigKind
import app.core.config.ConfigStore
import com.belsanix.locostudio.data.stream.chat.ModeratorType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * View, context, coroutine and permission helpers shared by every screen. Many names are synonyms
 * the callers use for one helper; each synonym hands on to the one body. Members that end in a
 * `mask` parameter take the arguments of a Kotlin default-argument call: a set bit means the
 * parameter at that position was left out and takes its default.
 */
object AppUtils {

    /**
     * Named by string, not by class. A ComponentName built with a context pairs each name with
     * this app's own package.
     */
    private const val DISPLAY_SERVICE = "com.belsanix.locostudio.service.DisplayService"
    private const val WEB_ACTIVITY = "com.belsanix.locostudio.ui.web.WebActivity"

    /**
     * Tests one bit. For mask 6, binary 110, bits 1 and 2 are set and bit 0 is not.
     */
    private fun Int.bit(index: Int) = this and (1 shl index) != 0

    /* Strings */

    @JvmStatic fun getString(context: Context, id: Int): String = context.getString(id)
    /**
     * Fragment.getString reads resources through requireContext, so it throws when the fragment is
     * not attached.
     */
    @JvmStatic fun getString(fragment: Fragment, id: Int): String = fragment.getString(id)
    @JvmStatic fun getStringRes(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun getStringRes(fragment: Fragment, id: Int) = getString(fragment, id)
    @JvmStatic fun getStringResource(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun resString(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun getStringOf(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun resolveString(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun getActivityString(context: Context, id: Int) = getString(context, id)
    @JvmStatic fun getFragmentString(fragment: Fragment, id: Int) = getString(fragment, id)
    @JvmStatic fun getFragmentStringRes(fragment: Fragment, id: Int) = getString(fragment, id)

    /* Colours and drawables */

    @JvmStatic fun getColorCompat(context: Context, id: Int) = ContextCompat.getColor(context, id)
    @JvmStatic fun getColor(context: Context, id: Int) = getColorCompat(context, id)
    /**
     * requireContext throws when the fragment is detached, unlike the fragment toast and snackbar
     * helpers, which do nothing.
     */
    @JvmStatic fun getColor(fragment: Fragment, id: Int) = getColorCompat(fragment.requireContext(), id)
    @JvmStatic fun getColorRes(context: Context, id: Int) = getColorCompat(context, id)
    @JvmStatic fun getColorRes(fragment: Fragment, id: Int) = getColor(fragment, id)
    @JvmStatic fun getDrawableCompat(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    @JvmStatic fun getDrawableCompat(fragment: Fragment, id: Int) = getDrawableCompat(fragment.requireContext(), id)
    /**
     * colorId is a colour resource id, resolved through the view's own context; a raw ARGB value
     * passed here would be read as an id.
     */
    @JvmStatic fun setTextColor(view: TextView, colorId: Int) = view.setTextColor(getColorCompat(view.context, colorId))

    /* Visibility */

    @JvmStatic fun hide(view: View) {
        // GONE also gives up the view's layout space, unlike invisible below, which keeps it.
        view.visibility = View.GONE
    }

    /** Shows the view; with animate it fades in from transparent. */
    @JvmStatic @JvmOverloads
    fun show(view: View, animate: Boolean = false) {
        view.visibility = View.VISIBLE
        if (animate) {
            // Alpha is reset first, so the fade always starts from transparent, even for a view
            // already shown. Without animate the alpha is left as it is.
            view.alpha = 0f
            view.animate().alpha(1f).start()
        }
    }

    /**
     * Renamed on the JVM because a member extension on View compiles to the same hide(View)
     * signature as the static helper. Both extensions are usable only with AppUtils in scope.
     */
    @JvmName("hideExt") fun View.hide() = hide(this)
    @JvmName("showExt") fun View.show() = show(this)
    /**
     * Bit 0 stands for animate: mask 1 shows the view without fading whatever animate says, and
     * mask 0 passes animate through.
     */
    @JvmStatic fun show(view: View, animate: Boolean, mask: Int) = show(view, if (mask.bit(0)) false else animate)
    @JvmStatic fun hideView(view: View) = hide(view)
    @JvmStatic fun gone(view: View) = hide(view)
    @JvmStatic fun showView(view: View) = show(view)
    @JvmStatic fun visible(view: View) = show(view)
    @JvmStatic fun showAnimated(view: View, animate: Boolean, mask: Int) = show(view, animate, mask)
    @JvmStatic fun showViewDefault(view: View, animate: Boolean, mask: Int) = show(view, animate, mask)
    @JvmStatic fun makeVisible(view: View, animate: Boolean, mask: Int) = show(view, animate, mask)
    @JvmStatic fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }
    @JvmStatic fun makeInvisible(view: View) = invisible(view)

    @JvmStatic @JvmOverloads
    fun setVisible(view: View, visible: Boolean = true) = if (visible) show(view) else hide(view)
    @JvmStatic fun setViewVisible(view: View, visible: Boolean) = setVisible(view, visible)
    /**
     * Checks only this view's own flag, so a VISIBLE child inside a GONE parent still returns
     * true.
     */
    @JvmStatic fun isVisible(view: View) = view.visibility == View.VISIBLE
    @JvmStatic fun setEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /* Messages */

    @JvmStatic fun showToast(context: Context, message: String?) =
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    @JvmStatic fun showToast(fragment: Fragment, message: String?) {
        // A detached fragment has no context, so nothing is shown and nothing throws.
        fragment.context?.let { showToast(it, message) }
    }
    @JvmStatic fun showFragmentToast(fragment: Fragment, message: String?) = showToast(fragment, message)
    @JvmStatic fun showError(context: Context, message: String?) = showToast(context, message)

    /**
     * Snackbar.make walks up from view to a suitable parent and throws IllegalArgumentException if
     * it finds none.
     */
    @JvmStatic fun showSnackbar(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    @JvmStatic fun showSnackbar(fragment: Fragment, message: String) {
        // The fragment has no view before onCreateView or after onDestroyView, and then no
        // snackbar is shown.
        fragment.view?.let { showSnackbar(it, message) }
    }
    /**
     * Anchored on the window's content frame, so it works whatever layout the activity sets.
     */
    @JvmStatic fun showSnackbar(activity: Activity, message: String) =
        showSnackbar(activity.findViewById<View>(android.R.id.content), message)

    /* Logging */

    @JvmStatic fun log(tag: String, message: String?) = EventLogger.log(tag, message)
    @JvmStatic fun logMessage(tag: String, message: String?) = log(tag, message)
    @JvmStatic fun logDebug(tag: String, message: String?) = EventLogger.logDebug(tag, message, null)
    @JvmStatic fun logEvent(name: String) = EventLogger.logEvent(name)

    /** Sends the event with its properties through the event logger. */
    @JvmStatic @JvmOverloads
    fun trackEvent(name: String, properties: HashMap<String, Any>? = null) =
        EventLogger.logEvent(name, null, null, properties)

    /* Coroutines: a null context or start takes launch's default */

    @JvmStatic fun createScope(context: CoroutineContext) = CoroutineScope(context)

    /**
     * Bit 0 swaps context for EmptyCoroutineContext, and bit 1 swaps start for DEFAULT. Mask 3
     * launches with launch's defaults whatever was passed, and mask 0 uses both arguments as
     * given.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(
        if (mask.bit(0) || context == null) EmptyCoroutineContext else context,
        if (mask.bit(1) || start == null) CoroutineStart.DEFAULT else start,
        block
    )

    @JvmStatic fun launchCoroutine(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit, mask: Int, marker: Any?) = launch(scope, context, start, block, mask, marker)
    @JvmStatic fun launchIn(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit, mask: Int, marker: Any?) = launch(scope, context, start, block, mask, marker)
    @JvmStatic fun launchJob(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit, mask: Int, marker: Any?) = launch(scope, context, start, block, mask, marker)

    /**
     * Bit 0 drops parent, which gives a top-level Job. Otherwise the new Job is a child and is
     * cancelled when parent is cancelled.
     */
    @JvmStatic fun newJob(parent: Job?, mask: Int, marker: Any?): Job = Job(if (mask.bit(0)) null else parent)

    /**
     * Bit 0 drops cause; with no cause the job is cancelled with a default CancellationException.
     */
    @JvmStatic fun cancelJob(job: Job, cause: java.util.concurrent.CancellationException?, mask: Int, marker: Any?) =
        job.cancel(if (mask.bit(0)) null else cause)

    @JvmStatic fun runOnUiThread(block: () -> Unit, delayMillis: Long) {
        // A new main-looper Handler is made on each call, so block is always posted and never runs
        // inline, even on the main thread with zero delay. The post cannot be removed later
        // because the Handler is not kept.
        Handler(Looper.getMainLooper()).postDelayed(block, delayMillis)
    }

    /**
     * kotlin.lazy defaults to synchronized mode: the initializer runs once, on the first read of
     * value, even across threads. The next three names return the same kind of Lazy.
     */
    @JvmStatic fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)
    @JvmStatic fun <T> createLazy(initializer: () -> T) = lazy(initializer)
    @JvmStatic fun <T> lazyValue(initializer: () -> T) = lazy(initializer)
    @JvmStatic fun <T> observe(initializer: () -> T) = lazy(initializer)

    /* Collections and JSON */

    @JvmStatic fun collectionSizeOrDefault(items: Iterable<*>, default: Int) = if (items is Collection<*>) items.size else default

    /** Capacity of a hash map that holds the given count without growing. */
    @JvmStatic fun mapCapacity(expectedSize: Int) = when {
        // Negative input passes through unchanged.
        expectedSize < 0 -> expectedSize
        // Small sizes get one extra slot: 0 gives 1 and 2 gives 3.
        expectedSize < 3 -> expectedSize + 1
        // Divides by HashMap's default load factor of 0.75: 12 gives 16 + 1 = 17, so 12 entries
        // stay below the resize threshold.
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75f) + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /**
     * Unlike the JSONObject.toMap extension, this keeps JSON null as the JSONObject.NULL value;
     * nested objects and arrays stay as they are.
     */
    @JvmStatic fun toMap(json: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // get cannot fail on a missing key here, since every key comes from the object itself.
        json.keys().forEach { key -> map[key] = json.get(key) }
        return map
    }
    @JvmStatic fun jsonToMap(json: JSONObject) = toMap(json)

    /* Rules */

    @JvmStatic fun isModerator(type: Int) = ModeratorType.get(type) != ModeratorType.NOT_MODERATOR
    @JvmStatic fun parseBoolean(type: Int) = isModerator(type)

    /** 999 stays as it is; 1500 reads 1.5K, 2000000 reads 2.0M, 3100000000 reads 3.1B (DisplayUtils). */
    @JvmStatic fun formatCount(count: Long): String = DisplayUtils.formatCount(count)

    /** Whole years from the birth date to today; the year counts once its birthday has come. */
    @JvmStatic fun getAge(birthDate: Calendar): Int {
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH) - birthDate.get(Calendar.MONTH)
        // Someone born 29 Feb 2000 is 22 on 28 Feb 2023, since the month gap is 0 and day 28 is
        // before 29, and is 23 on 1 Mar. A future birth date gives a negative age.
        if (month < 0 || (month == 0 && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH))) age--
        return age
    }

    /**
     * Throws IllegalStateException with message when condition is false.
     */
    @JvmStatic fun checkState(condition: Boolean, message: String) = Preconditions.checkState(condition, message)

    /* Permissions */

    @JvmStatic fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    /**
     * An empty array returns true, since all holds when there are no elements.
     */
    @JvmStatic fun hasPermissions(context: Context, permissions: Array<String>) = permissions.all { hasPermission(context, it) }
    /**
     * Returns at once. The outcome arrives in the activity's onRequestPermissionsResult with the
     * same requestCode.
     */
    @JvmStatic fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    @JvmStatic fun requestPermission(activity: Activity, permission: String, requestCode: Int) =
        requestPermissions(activity, arrayOf(permission), requestCode)

    /** Streaming draws the controller over other apps, so it needs the overlay permission. */
    @JvmStatic fun canDrawOverlays(context: Context) = Settings.canDrawOverlays(context)
    @JvmStatic fun hasOverlayPermission(context: Context) = canDrawOverlays(context)
    @JvmStatic fun hasStreamPermission(context: Context) = canDrawOverlays(context)
    @JvmStatic fun hasStreamPermissions(context: Context) = canDrawOverlays(context)
    @JvmStatic fun canStartStream(context: Context) = canDrawOverlays(context)
    /**
     * Only builds the intent, and the caller must start it. The package URI points the overlay
     * settings screen at this app.
     */
    @JvmStatic fun overlayPermissionIntent(context: Context) =
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))

    /** Manifest checks: each logs what it finds missing or disabled and throws nothing. */
    @JvmStatic fun checkPermissions(context: Context) {
        // Both are install-time permissions, so a warning here means the manifest does not declare
        // one of them.
        listOf(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
            .filterNot { hasPermission(context, it) }
            .forEach { Log.w("ManifestChecker", "Permission not granted: $it") }
    }
    /**
     * receivers and services are null unless PackageInfo was fetched with the matching flag, and
     * then nothing is logged. ComponentInfo.enabled reflects the manifest attribute.
     */
    @JvmStatic fun checkReceivers(context: Context, info: PackageInfo) =
        info.receivers?.filterNot { it.enabled }?.forEach { Log.w("ManifestChecker", "Receiver disabled: ${it.name}") }
    @JvmStatic fun checkServices(context: Context, info: PackageInfo) =
        info.services?.filterNot { it.enabled }?.forEach { Log.w("ManifestChecker", "Service disabled: ${it.name}") }

    /* Packages and services */

    @JvmStatic fun isAppInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
    @JvmStatic fun isPackageInstalled(context: Context, packageName: String) = isAppInstalled(context, packageName)

    /** Whether the streaming service (the floating controller) runs in this app. */
    @Suppress("DEPRECATION")
    @JvmStatic fun isServiceRunning(context: Context): Boolean {
        // The service is matched by exact class name among those getRunningServices returns, which
        // on recent Android releases are only this app's own.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == DISPLAY_SERVICE }
    }

    /**
     * stopService returns true only if a running service was stopped; for one that is not running
     * it returns false.
     */
    @JvmStatic fun stopStreamService(context: Context) =
        context.stopService(Intent().setComponent(ComponentName(context, DISPLAY_SERVICE)))

    /** Brings the app's own screen back to the front, from the controller service. */
    @JvmStatic fun navigateBack(context: Context) {
        // With no launch intent, as for an app without a launcher activity, nothing happens.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            // NEW_TASK lets a service start the activity, and REORDER_TO_FRONT brings an existing
            // instance forward instead of creating another.
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
    }

    @JvmStatic fun getApplication(context: Context): Application = Contexts.getApplication(context)

    /** The push channel's stored client config of this kind, or null. */
    @JvmStatic fun getConfig(store: ConfigStore, kind: ConfigKind): String? = store.getConfig(kind)

    /* Web pages */

    @JvmStatic @JvmOverloads
    fun openWebView(
        context: Context,
        title: String,
        url: String?,
        scope: String? = null,
        isStreamerDashboard: Boolean = false,
        enableNativeBackPress: Boolean = true,
        newTask: Boolean = false
    ) {
        // url may be null, and is then stored as a null extra.
        val intent = Intent().setComponent(ComponentName(context, WEB_ACTIVITY))
            .putExtra("toolBarTitle", title)
            .putExtra("web_url", url)
            .putExtra("scope", scope)
            .putExtra("is_streamer_dashboard", isStreamerDashboard)
            .putExtra("enable_native_back_press", enableNativeBackPress)
        // Starting an activity from a non-activity context without NEW_TASK throws, so the flag is
        // forced there whatever newTask says.
        if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Bit 2 resets scope to null, bit 3 isStreamerDashboard to false, bit 4 enableNativeBackPress
     * to true and bit 5 newTask to false. Mask 12 clears only scope and the dashboard flag.
     */
    @JvmStatic fun openWebView(context: Context, title: String, url: String?, scope: String?,
        isStreamerDashboard: Boolean, enableNativeBackPress: Boolean, newTask: Boolean, mask: Int) =
        openWebView(
            context, title, url,
            if (mask.bit(2)) null else scope,
            if (mask.bit(3)) false else isStreamerDashboard,
            if (mask.bit(4)) true else enableNativeBackPress,
            if (mask.bit(5)) false else newTask
        )
    @JvmStatic fun openWebPage(context: Context, title: String, url: String?, scope: String?,
        isStreamerDashboard: Boolean, enableNativeBackPress: Boolean, newTask: Boolean, mask: Int) =
        openWebView(context, title, url, scope, isStreamerDashboard, enableNativeBackPress, newTask, mask)
    /** A message on the screen's own alert (BaseActivity) with an OK button; [tag] names it, the last two flags go unread. */
    @JvmStatic fun showDialog(context: Context, title: String, message: String, tag: String?,
        cancelable: Boolean, flag2: Boolean, flag3: Boolean) {
        (context as? app.base.BaseActivity)?.showAlertDialog(title, message, context.getString(com.belsanix.locostudio.R.string.ok), null, cancelable, null)
    }

    /** Starts the share sheet for the intent; with closeActivity the calling screen closes. */
    @JvmStatic fun shareIntent(context: Context, intent: Intent, closeActivity: Boolean) {
        // The chooser has no title, and closeActivity is ignored when context is not an Activity.
        context.startActivity(Intent.createChooser(intent, null))
        if (closeActivity && context is Activity) context.finish()
    }

    /* Images */

    /** Loads the url into the view; fit keeps the whole image instead of cropping to the view. */
    @JvmStatic @JvmOverloads
    fun loadImage(view: ImageView, url: String?, fit: Boolean = false, placeholder: Int? = null) {
        // centerCrop fills the view and cuts off the overflow; fitCenter scales the whole image
        // inside the view, so empty bands may show.
        var options = if (fit) RequestOptions().fitCenter() else RequestOptions().centerCrop()
        placeholder?.let { options = options.placeholder(it) }
        // Glide.with(view) ties the load to the lifecycle of the view's host, and into(view)
        // replaces any earlier load still pending on that view.
        Glide.with(view).load(url).apply(options).into(view)
    }

    /**
     * Renamed for the same JVM clash as hideExt; it passes no fit or placeholder.
     */
    @JvmName("loadImageExt") fun ImageView.loadImage(url: String?) = loadImage(this, url)

    /**
     * Bit 1 resets fit to false and bit 2 resets placeholder to null, so mask 6 loads
     * center-cropped with no placeholder.
     */
    @JvmStatic fun loadImage(view: ImageView, url: String?, fit: Boolean, placeholder: Int?, mask: Int) =
        loadImage(view, url, if (mask.bit(1)) false else fit, if (mask.bit(2)) null else placeholder)

    /**
     * fallback shows the view's current drawable when url is null, so a missing avatar keeps the
     * old image; circleCrop rounds the result.
     */
    @JvmStatic fun loadAvatar(view: ImageView, url: String?) =
        Glide.with(view).load(url).apply(RequestOptions().circleCrop().fallback(view.drawable)).into(view)

    /**
     * Cancels any pending load on the view and releases the image it holds.
     */
    @JvmStatic fun clearImage(view: ImageView) = Glide.with(view).clear(view)

    /**
     * A null or blank path gives null without touching the disk. decodeFile also gives null for a
     * file it cannot decode, and it loads the image at full size.
     */
    @JvmStatic fun loadBitmap(path: String?): Bitmap? = if (path.isNullOrBlank()) null else BitmapFactory.decodeFile(path)

    /** Draws the laid-out view into a PNG in the app's files; null when the view has no size or saving fails. */
    @JvmStatic fun captureToFile(view: View): File? {
        // createBitmap throws for a zero size, so an unmeasured view returns null before any
        // allocation.
        if (view.width == 0 || view.height == 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The same file name is used every time, so each capture overwrites the last one.
            val file = File(view.context.filesDir, "stream_frame.png")
            // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
            // compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file
        } catch (e: Exception) {
            // Any exception while drawing or writing is logged and gives null. OutOfMemoryError is
            // an Error, not an Exception, so it is not caught.
            Log.e("AppUtils", "capture failed", e)
            null
        }
    }
    @JvmStatic fun captureViewToFile(view: View) = captureToFile(view)

    /* Hilt: view-model factories and the fragment context fix */

    @JvmStatic fun activityViewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        DefaultViewModelFactories.getActivityFactory(activity, delegate)
    @JvmStatic fun wrapViewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        activityViewModelFactory(activity, delegate)
    @JvmStatic fun createViewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        activityViewModelFactory(activity, delegate)
    @JvmStatic fun hiltViewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        activityViewModelFactory(activity, delegate)
    @JvmStatic fun getActivityFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        activityViewModelFactory(activity, delegate)
    @JvmStatic fun getActivityViewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory) =
        activityViewModelFactory(activity, delegate)
    /**
     * Works like the activity factory, scoped to the fragment.
     */
    @JvmStatic fun fragmentViewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory) =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)
    @JvmStatic fun getFragmentViewModelFactory(fragment: Fragment, delegate: ViewModelProvider.Factory) =
        fragmentViewModelFactory(fragment, delegate)

    @JvmStatic fun isGetContextFixDisabled(context: Context?) = FragmentGetContextFix.isFragmentGetContextFixDisabled(context)
    @JvmStatic fun isContextFixEnabled(context: Context?) = isGetContextFixDisabled(context)
}
