/*
 * Calls AppUtils' static helpers and the View extension functions directly and checks their
 * results under Robolectric. The checks cover count and age formatting, visibility changes,
 * permission and package lookups, and launching with masked default arguments. Activities,
 * permissions and started intents come from Robolectric's shadows.
 */
package app.chat.support

import android.Manifest
import android.app.Activity
import android.view.View
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The decisions AppUtils makes for every screen. */
@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    @Test
    fun countsAgesAndModeratorTypes() {
        assertEquals("999", AppUtils.formatCount(999))
        // Thousands keep one decimal, so 1549 becomes 1.5K, and an even 2000000 still shows 2.0M.
        assertEquals("1.5K", AppUtils.formatCount(1_549))
        assertEquals("2.0M", AppUtils.formatCount(2_000_000))
        // This value needs a Long, and billions take the B suffix.
        assertEquals("3.1B", AppUtils.formatCount(3_100_000_000))

        // Thirteen years ago plus one day puts the birthday tomorrow, so the age is still 12.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -13); add(Calendar.DAY_OF_YEAR, 1) }
        assertEquals(12, AppUtils.getAge(birth))
        // Moving two days back puts the birthday yesterday, so the age is 13.
        birth.add(Calendar.DAY_OF_YEAR, -2)
        assertEquals(13, AppUtils.getAge(birth))
        // Born on this date in a leap year: the year counts on the birthday here too.
        val leapBirth = Calendar.getInstance().apply { set(Calendar.YEAR, 2012) }
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2012, AppUtils.getAge(leapBirth))

        listOf(10, 20, 30).forEach { assertTrue(AppUtils.isModerator(it)) }
        // Zero, a negative value and 5 all parse as false.
        listOf(0, -1, 5).forEach { assertFalse(AppUtils.parseBoolean(it)) }
        // toMap keeps each value's type: the number stays 1 and the string stays "x".
        assertEquals(mapOf("a" to 1, "b" to "x"), AppUtils.toMap(JSONObject("""{"a":1,"b":"x"}""")))
    }

    @Test
    fun visibilityHelpersSetTheViewState() {
        val view = View(RuntimeEnvironment.getApplication())
        AppUtils.hide(view)
        assertEquals(View.GONE, view.visibility)
        // isVisible is false after hide, so setVisible receives true.
        AppUtils.setVisible(view, !AppUtils.isVisible(view))
        assertEquals(View.VISIBLE, view.visibility)
        AppUtils.makeInvisible(view)
        assertEquals(View.INVISIBLE, view.visibility)
        view.visibleHideInvisible(true)
        assertTrue(view.isVisible)
        view.toggleVisibility(false)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun streamingNeedsEveryPermissionAndTheOverlay() {
        val app = RuntimeEnvironment.getApplication()
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // hasPermissions needs every listed permission, so with only the camera granted it is
        // still false.
        assertFalse(AppUtils.hasPermissions(app, permissions))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertFalse(AppUtils.hasPermissions(app, permissions))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        assertTrue(AppUtils.hasPermissions(app, permissions))
        // A package absent from the test environment is reported as not installed, while the app's
        // own package is found.
        assertFalse(AppUtils.isAppInstalled(app, "com.whatsapp"))
        assertTrue(AppUtils.isAppInstalled(app, app.packageName))
        // The intent's data is a package URI for this app.
        assertEquals("package:" + app.packageName, AppUtils.overlayPermissionIntent(app).dataString)
    }

    @Test
    fun defaultArgumentMasksLeaveMaskedArgumentsAtTheirDefaults() = runBlocking {
        var seen: String? = null
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // With 2 as the mask, the given name reaches the block.
        AppUtils.launch(scope, CoroutineName("given"), null, { seen = coroutineContext[CoroutineName]?.name }, 2, null).join()
        assertEquals("given", seen)
        // With 3, launchIn drops the given context, so the block finds no name and seen goes back
        // to null.
        AppUtils.launchIn(scope, CoroutineName("dropped"), null, { seen = coroutineContext[CoroutineName]?.name }, 3, null).join()
        assertNull(seen)
        val parent = Job()
        // The job made with mask 1 is not attached to parent.
        assertTrue(AppUtils.newJob(parent, 1, null) !in parent.children)

        // "How to earn" passes enableNativeBackPress=false but masks it: the page keeps native back.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppUtils.openWebView(activity, "How to earn", "https://example.test/earn", "stream_now", true, false, false, 48)
        // nextStartedActivity returns the intent that openWebView started, and its extras carry
        // the arguments.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.belsanix.locostudio.ui.web.WebActivity", started.component?.className)
        assertEquals("https://example.test/earn", started.getStringExtra("web_url"))
        assertEquals("stream_now", started.getStringExtra("scope"))
        assertTrue(started.getBooleanExtra("is_streamer_dashboard", false))
        assertTrue(started.getBooleanExtra("enable_native_back_press", false))
    }
}
