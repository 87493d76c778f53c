package app.web

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import app.chat.support.AppUtils
import app.chat.support.SessionManager
import backend.BackendServer
import com.belsanix.locostudio.R
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.web.WebActivity
import com.belsanix.locostudio.utils.CustomSwipeRefreshLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
 * scoped page gets its own token through the JS bridge and the session's cookie, a failed token
 * request closes the screen, a plain page loads as it is; the screen gets its component and view
 * model from StudioApp.
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private lateinit var server: BackendServer
    private val http = OkHttpClient()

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

    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val request = Request.Builder().url(server.root + path)
            .post(body.toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Authorization", it) }
        return http.newCall(request.build()).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    private fun uidFor(token: String): String =
        http.newCall(Request.Builder().url(server.root + "/main/v3/user/me/").header("Authorization", token).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["uid"].asString }

    /** Signs a phone in on the backend and keeps the tokens where the app reads them. */
    private fun signIn(phone: String): Pair<String, String> {
        post("/main/v3/auth/otp/send/", """{"phone":"$phone","country":"IN"}""")
        val tokens = post("/main/v3/auth/otp/verify/", """{"phone":"$phone","code":"${server.issuedOtp(phone)}"}""")
        val access = tokens["access_token"].asString
        SessionManager.userPrefs.authToken().set(access)
        SessionManager.userPrefs.authRefreshToken().set(tokens["refresh_token"].asString)
        return access to uidFor(access)
    }

    private fun open(title: String, url: String, scope: String?): WebActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppUtils.openWebView(host, title, url, scope, scope != null, true, false)
        val intent: Intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scopedDashboardGetsItsTokenTheCookieAndABridgeThatAnswers() {
        val (sessionToken, uid) = signIn("9000000101")
        val activity = open("How to earn", "https://webview-dashboard.example/dashboard/incentives", "stream_now")
        val webView = activity.findViewById<WebView>(R.id.webView)
        idleUntil { shadowOf(webView).lastLoadedUrl != null }

        assertEquals("${server.root}/webview-dashboard/dashboard/incentives", shadowOf(webView).lastLoadedUrl)
        assertTrue(server.requests.any { it.path == "/main/v3/auth/scope_token/" })
        assertEquals(View.GONE, activity.binding.progressStub.root.visibility)
        assertTrue(CookieManager.getInstance().getCookie("${server.root}/streamhub/").contains("accessToken=$sessionToken"))

        // The page's token is a fresh one of the same user, not the session's own.
        val bridge = shadowOf(webView).getJavascriptInterface("DashboardInterface") as ScopedWebJsInterface
        assertNotEquals(sessionToken, bridge.getAccessToken())
        assertEquals(uid, uidFor(bridge.getAccessToken()))
        assertNotEquals("N/A", bridge.getRefreshToken())
        assertTrue(bridge.isStudio())
        bridge.enableAndroidSwipe(false)
        assertFalse(activity.findViewById<CustomSwipeRefreshLayout>(R.id.webSwipeRefresh).isEnabled)

        bridge.share("Watch me live")
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Watch me live", share.getStringExtra(Intent.EXTRA_TEXT))
        bridge.openInExternalBrowser("https://streaming-site.example/help")
        assertEquals("https://streaming-site.example/help", shadowOf(activity).nextStartedActivity.dataString)
        bridge.exit()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutASessionTheTokenRequestFailsAndTheScreenCloses() {
        val activity = open("Dashboard", "https://dashboard.streaming-site.example/dashboard/stream", "live_stream_manager")
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals("Failed to open dashboard at the moment, Please try again later", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aPageWithoutScopeLoadsAsItIsWithNoBridge() {
        val activity = open("Terms & Conditions", "https://streaming-site.example/terms", null)
        val webView = activity.findViewById<WebView>(R.id.webView)

        assertEquals("${server.root}/streaming-site/terms", shadowOf(webView).lastLoadedUrl)
        assertNull(shadowOf(webView).getJavascriptInterface("DashboardInterface"))
        assertFalse(server.requests.any { it.path == "/main/v3/auth/scope_token/" })
    }
}
