/*
 * Checks the two share helpers against a minimal BaseActivity. An image share writes the bitmap
 * into the cache's images folder and hands a FileProvider uri to a system chooser. A text-only
 * share sends only the message. The chooser may appear after the call returns, so sharedIntent
 * polls the main looper until a started chooser shows up and then unwraps the intent inside it.
 */
package app.chat.support

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import app.base.BaseActivity
import com.belsanix.locostudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Share profile: the system share sheet gets the message, and the image through the app's FileProvider. */
@RunWith(RobolectricTestRunner::class)
class ShareProfileTest {
    /**
     * Gives the helpers a real BaseActivity that uses the app theme and a trivial progress layout.
     */
    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun getLayoutResId() = R.layout.layout_progress
    }

    private fun sharedIntent(screen: Screen): Intent {
        // Polls for up to five seconds and idles the main looper on each pass; the 20 ms sleeps
        // keep the loop from spinning hot while work finishes off the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            shadowOf(screen).nextStartedActivity?.let { chooser ->
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                @Suppress("DEPRECATION")
                return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
            }
            Thread.sleep(20)
        }
        // Reaching the deadline with no started activity fails the test with a clear message.
        throw AssertionError("no share sheet opened")
    }

    @Test
    fun imageGoesThroughTheFileProviderAndTextAlone() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

        // A 4x4 ARGB bitmap is enough to produce a non-empty file on disk.
        shareImageToMultipleApps(screen, "", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "Watch me live")
        val withImage = sharedIntent(screen)
        assertEquals("image/*", withImage.type)
        assertEquals("Watch me live", withImage.getStringExtra(Intent.EXTRA_TEXT))
        @Suppress("DEPRECATION")
        val uri = withImage.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull("the FileProvider gave no uri", uri)
        // The authority must be the app's FileProvider authority, and the uri's last path segment
        // names the file written under cacheDir/images.
        assertEquals("com.belsanix.locostudio", uri!!.authority)
        val written = File(File(screen.cacheDir, "images"), uri.lastPathSegment!!)
        assertTrue(written.length() > 0)

        // With both nullable arguments null, no image is attached, so the type is text/plain and
        // EXTRA_STREAM is absent.
        shareMessageV2(screen, "Follow me", null, null)
        val textOnly = sharedIntent(screen)
        assertEquals("text/plain", textOnly.type)
        assertEquals("Follow me", textOnly.getStringExtra(Intent.EXTRA_TEXT))
        @Suppress("DEPRECATION")
        assertNull(textOnly.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
