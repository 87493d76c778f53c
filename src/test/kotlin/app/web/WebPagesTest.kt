/*
 * Opens WebActivity the way AppUtils.openWebView does from a plain host activity, with a
 * BackendServer on loopback behind BackendUrl and no stored tokens. open takes the intent the host
 * started and builds WebActivity from it. idleUntil spins the main looper with short sleeps,
 * because the screen's reaction to the token request does not arrive synchronously.
 */
package app.web

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import app.chat.support.AppUtils
import app.chat.support.SessionManager
import backend.BackendServer
import com.belsanix.locostudio.R
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.web.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The web screen as AppUtils.openWebView opens it, against the backend replacement on loopback: a
 * failed token request closes the screen, a plain page loads as it is (the scoped page opened from
 * the home, with its token, cookie and bridge: ui.stream.HomeWalkTest).
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = BackendServer().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
        SessionManager.userPrefs.authToken().set(null)
        SessionManager.userPrefs.authRefreshToken().set(null)
    }

    @After
    fun stopBackend() {
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    private fun open(title: String, url: String, scope: String?): WebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A non-null scope also sets the flag passed after it; the last three arguments are
        // otherwise the same in both tests.
        AppUtils.openWebView(host, title, url, scope, scope != null, true, false)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Gives up after five seconds and idles once more, so the caller's own asserts report any
        // failure.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withoutASessionTheTokenRequestFailsAndTheScreenCloses() {
        val activity = open("Dashboard", "https://dashboard.streaming-site.example/dashboard/stream", "live_stream_manager")
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("Failed to open dashboard at the moment, Please try again later", ShadowToast.getTextOfLatestToast())
        // The WebView never loaded any URL; the screen closed first.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aPageWithoutScopeLoadsAsItIsWithNoBridge() {
        val activity = open("Terms & Conditions", "https://streaming-site.example/terms", null)
        val webView = activity.findViewById<WebView>(R.id.webView)

        // The page's host and path are mapped onto the server root under /streaming-site/. No
        // scope-token request was made.
        assertEquals("${server.root}/streaming-site/terms", shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(webView).getJavascriptInterface("DashboardInterface"))
        assertFalse(server.requests.any { it.path == "/main/v3/auth/scope_token/" })
    }
}
