/*
 * Robolectric tests that walk the permission gate and the streaming home for a signed-in streamer,
 * through the Studio rule and its local server. Each test first builds an account with `streamer`,
 * which signs in, sets a username, creates stream defaults and stores the fetched profile in
 * SessionManager. `home` then grants every permission and the overlay, starts StreamActivity and
 * blocks until its view model has published stream data. The assertions read started intents from
 * Robolectric shadows and the server's recorded requests. Because the session stores are
 * process-wide, `clearStore` nulls the keys these tests write after each test.
 */
package com.belsanix.locostudio.ui.stream

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.support.SessionManager
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.web.ScopedWebJsInterface
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.RatingInfo
import com.belsanix.locostudio.data.user.RatingMap
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.ui.web.WebActivity
import com.belsanix.locostudio.utils.CustomSwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonParser
import io.verloop.sdk.Verloop
import io.verloop.sdk.VerloopActivity
import io.verloop.sdk.VerloopConfig
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * The walks that start at the permission gate and at the home of a signed-in streamer with stream
 * defaults, against the backend replacement and the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class HomeWalkTest {
    /**
     * Every helper goes through this rule: signIn, start, await, next and the server with its
     * recorded requests and short links.
     */
    @get:Rule val studio = Studio()
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A streamer as login and onboarding leave one: signed in, a username, stream defaults, the user kept. */
    private fun streamer(phone: String): User = runBlocking {
        // Sign-in must come first, so the profile, stream and profile-fetch calls below run as
        // this phone's account.
        studio.signIn(phone)
        val ivory = IvoryRepository(backendApi<DashboardApi>("https://third.service.example/"))
        ivory.updateProfile(UpdateProfileBody().apply { userName = "kai_plays" })
        ivory.createStream(null, "Kai live".toRequestBody(), null, null, null, null)
        // The cast to Success throws if the profile fetch failed, so a broken setup stops the test
        // here and not at a later assertion.
        val user = (LocoRepository(backendApi<UserApi>("https://main.service.example/v3/")).fetchUserProfile() as Success).data
        // Storing the user lets screens that read the session, such as the support chat, see the
        // uid, username and phone.
        SessionManager.setUser(user)
        user
    }

    /** The home as the permission gate opens it once everything is granted; waits for the stream data. */
    private fun home(): StreamActivity {
        // Granting all required permissions and the overlay up front lets the test start
        // StreamActivity directly without passing through the gate.
        shadowOf(app).grantPermissions(*SessionManager.requiredPermissions)
        ShadowSettings.setCanDrawOverlays(true)
        val home = studio.start(StreamActivity::class.java)
        // await waits until the lambda gives a non-null value, so callers see the home only after
        // the stream data has been applied to its views.
        studio.await("the stream data") { home.viewModel.streamDataResult.value }
        return home
    }

    /**
     * Installs each name as a package whose label is the text after the last dot, so
     * "com.test.chess" is shown as "chess".
     */
    private fun install(vararg names: String) = names.forEach { name ->
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = name.substringAfterLast('.') }
        })
    }

    /** The session store outlives a test: what these walks stored goes. */
    @After
    fun clearStore() {
        // Null clears each key: the most-played counts, then the rating map and the last day the
        // rating was shown.
        SessionManager.getDeepLinkStore().getMostPlayedStore().set(null)
        SessionManager.appPreferences.showRating().set(null)
        SessionManager.appPreferences.lastRatingShownTime().set(null)
    }

    /**
     * type.cast throws if the screen started from `from` is of another class, so a wrong
     * navigation fails at this point.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T = type.cast(studio.next(from))!!

    @Test
    fun permissionGateAsksThePermissionsThenTheOverlayAndOpensTheHome() {
        streamer("9000000411")
        // The "is_login" extra has to reach the home; the last assertion of this test reads it
        // back from the home's intent.
        val gate = studio.start(PermissionActivity::class.java, Intent(app, PermissionActivity::class.java).putExtra("is_login", true))
        // The gate shows a welcome dialog first; Continue must dismiss it before the permission
        // button is pressed.
        val welcome = ShadowDialog.getLatestDialog()
        welcome.findViewById<View>(R.id.continueButton).performClick()
        assertFalse(welcome.isShowing)

        gate.findViewById<View>(R.id.givePermissionBtn).performClick()
        val asked = shadowOf(gate).lastRequestedPermission
        // The same request code is passed back in both onRequestPermissionsResult calls below, so
        // the gate accepts them as answers to this request.
        assertEquals(178, asked.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            asked.requestedPermissions.toList())
        // The camera refused for good: the rationale points to the app's settings.
        gate.onRequestPermissionsResult(178, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        // After one denial the gate stays open and shows the grant-permission alert title instead
        // of moving on.
        assertEquals(app.getString(R.string.grant_permission), gate.findViewById<TextView>(R.id.alert_title).text.toString())
        assertFalse(gate.isFinishing)

        gate.findViewById<View>(R.id.givePermissionBtn).performClick()
        // The shadow grants are set as well, so the gate's own permission checks agree with the
        // all-granted results passed next.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        gate.onRequestPermissionsResult(178, asked.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        // With all three granted, the gate starts the overlay settings screen for a result; await
        // polls until that intent appears.
        val settings = studio.await("the overlay settings") { shadowOf(gate).nextStartedActivityForResult }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)

        // The overlay is allowed before the result is delivered, so the check made on the result
        // succeeds and the gate finishes and opens the home.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(gate).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertTrue(gate.isFinishing)
        val home = opened(gate, StreamActivity::class.java)
        assertTrue(home.intent.getBooleanExtra("is_login", false))
    }

    @Test
    fun homeListsTheGamesAndMostPlayedAndSelectsTheTappedGame() {
        streamer("9000000412")
        // Only chess and racing are installed; "com.test.gone" in the stored counts has no
        // package.
        install("com.test.chess", "com.test.racing")
        // Counts from earlier streams; the most played game has been uninstalled since (reported to Crashlytics, skipped).
        SessionManager.getDeepLinkStore().getMostPlayedStore().set(linkedMapOf("com.test.chess" to 1, "com.test.racing" to 3, "com.test.gone" to 5))
        val home = home()
        val binding = home.activityStreamBinding
        // This toast comes from the uninstalled game in the stored counts, which the home skips.
        assertTrue(ShadowToast.showedToast("Problem launching selected application"))
        // The live check succeeds (the streamer is not live): no failure toast.
        assertEquals(false, studio.await("the live check") { home.viewModel.isCompleted.value })
        assertFalse(ShadowToast.showedToast(app.getString(R.string.failed_to_check_live)))

        assertEquals("Stream Karo, Earn Karo", binding.banner!!.titleText!!.text.toString())
        assertEquals(View.VISIBLE, binding.irlView!!.root.visibility)
        // The tiles follow the counts in descending order among installed games: gone (5) is
        // skipped, then racing (3) fills the first tile and chess (1) the second.
        assertEquals("racing", binding.mp1.title.text.toString())
        assertEquals("chess", binding.mp2.title.text.toString())

        // Waits until the adapter holds at least both installed games; the elvis operator binds
        // before the comparison, so a missing adapter counts as 0.
        val list = studio.await("the games list") { binding.recyclerView.takeIf { it.adapter?.itemCount ?: 0 >= 2 } }
        // The list is measured and laid out by hand so the RecyclerView creates child views that
        // can be searched by their app name.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val chess = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.appName).text == "chess" }
        chess.performClick()
        assertEquals("com.test.chess", home.selectedApp!!.packageName)
        // A tap both sets the activity's selected app and persists the package in the deep-link
        // store.
        assertEquals("com.test.chess", SessionManager.getDeepLinkStore().getSelectedAppPackage().get())

        // A tap on a most-played tile replaces the earlier selection, and only the tapped tile
        // shows its selected marker.
        binding.mp1.root.performClick()
        assertEquals("com.test.racing", home.selectedApp!!.packageName)
        assertEquals(View.VISIBLE, binding.mp1.selected.visibility)
        assertNotEquals(View.VISIBLE, binding.mp2.selected.visibility)
    }

    @Test
    fun profileSheetShowsTheStreamerAndSharesAShortLink() {
        streamer("9000000413")
        val home = home()
        // No avatar: the picture keeps the layout's drawable.
        assertNotNull(home.activityStreamBinding.userImage.drawable)
        // Tapping the avatar opens the profile bottom sheet.
        home.activityStreamBinding.userImage.performClick()
        val sheet = home.findViewById<View>(R.id.bottomSheetContainer)
        // Expanded and laid out again, the sheet's content keeps its height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, home.bottomSheetBehavior!!.state)
        assertTrue((sheet as ViewGroup).getChildAt(0).height > 0)
        assertEquals("kai_plays", sheet.findViewById<TextView>(R.id.userName).text.toString())
        // The account was just created, so the follower count is zero.
        assertEquals("0 Followers", sheet.findViewById<TextView>(R.id.userFollowers).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.editStreamDefaults).visibility)

        // Sharing first asks the server for a short URL and then opens a chooser, so the chooser
        // is awaited rather than read at once.
        sheet.findViewById<View>(R.id.shareProfile).performClick()
        val chooser = studio.await("the share sheet") { shadowOf(home).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message must carry the username and a link under the server's /s/ path; the text is
        // passed as the failure message.
        assertTrue(text, "kai_plays" in text && "${studio.server.root}/s/" in text)
        assertTrue(studio.server.requests.any { it.path == "/shortener/v1/create_short_url/" })
        // The link forwards the profile's own query.
        assertTrue(studio.server.shortUrls.values.single().contains("&_forward_params=1&type=4&streamer_uid="))
    }

    @Test
    fun howToEarnBannerOpensTheIncentivesPageSignedInWithABridge() {
        streamer("9000000414")
        // The session token is kept so it can be compared with the token handed to the web page.
        val sessionToken = SessionManager.userPrefs.authToken().get()!!
        val home = home()
        home.activityStreamBinding.banner!!.root.performClick()
        val page = opened(home, WebActivity::class.java)
        val webView = page.findViewById<WebView>(R.id.webView)
        // The page load is asynchronous, and it is preceded by a scope-token request, so the test
        // waits for a loaded URL.
        studio.await("the page") { shadowOf(webView).lastLoadedUrl }

        assertEquals("${studio.server.root}/webview-dashboard/dashboard/incentives", shadowOf(webView).lastLoadedUrl)
        assertTrue(studio.server.requests.any { it.path == "/main/v3/auth/scope_token/" })
        assertEquals(View.GONE, page.binding.progressStub.root.visibility)
        // The cookie set for the streamhub path carries the session's own token, while the
        // JavaScript bridge hands out the scoped one.
        assertTrue(CookieManager.getInstance().getCookie("${studio.server.root}/streamhub/").contains("accessToken=$sessionToken"))

        // The page's token is a fresh one of the same user, not the session's own.
        val bridge = shadowOf(webView).getJavascriptInterface("DashboardInterface") as ScopedWebJsInterface
        assertNotEquals(sessionToken, bridge.getAccessToken())
        // Both tokens are resolved through the server's /user/me endpoint, which proves the scoped
        // token belongs to the same account.
        assertEquals(uidFor(sessionToken), uidFor(bridge.getAccessToken()))
        assertNotEquals("N/A", bridge.getRefreshToken())
        assertTrue(bridge.isStudio())
        // The bridge can switch off the page's pull-to-refresh; share, openInExternalBrowser and
        // exit then each start an activity or finish the page.
        bridge.enableAndroidSwipe(false)
        assertFalse(page.findViewById<CustomSwipeRefreshLayout>(R.id.webSwipeRefresh).isEnabled)
        bridge.share("Watch me live")
        @Suppress("DEPRECATION")
        val share = shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Watch me live", share.getStringExtra(Intent.EXTRA_TEXT))
        bridge.openInExternalBrowser("https://streaming-site.example/help")
        assertEquals("https://streaming-site.example/help", shadowOf(page).nextStartedActivity.dataString)
        bridge.exit()
        assertTrue(page.isFinishing)
    }

    /**
     * Sends the token as the raw Authorization header in a synchronous call; use closes the
     * response after the uid is read.
     */
    private fun uidFor(token: String): String = OkHttpClient().newCall(Request.Builder()
        .url(studio.server.root + "/main/v3/user/me/").header("Authorization", token).build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["uid"].asString }

    @Test
    fun reviewIsAskedOnTheHomeOnceADay() {
        streamer("9000000415")
        // Today by the device's clock, which the home's check reads.
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date(ShadowSystem.currentTimeMillis()))
        // A RatingInfo stored under the HOME key makes the home eligible to ask for a review.
        SessionManager.appPreferences.showRating().set(RatingMap(hashMapOf(RatingMap.HOME to RatingInfo())))
        // No review UI exists under Robolectric, so a request is detected by its line in the
        // PlayCore log.
        fun reviewAsked() = ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg }

        // Shown today already: opening the home must not ask again.
        SessionManager.appPreferences.lastRatingShownTime().set(today)
        home()
        assertFalse(reviewAsked())

        // An older day makes the home ask again.
        SessionManager.appPreferences.lastRatingShownTime().set("01/01/2020")
        home()
        assertTrue(reviewAsked())
        // No Play Store here: the request fails and the day is not recorded.
        assertEquals("01/01/2020", SessionManager.appPreferences.lastRatingShownTime().get())
    }

    @Test
    fun supportOpensTheChatWithTheStreamersFields() {
        val user = streamer("9000000416")
        val home = home()
        home.activityStreamBinding.studioSupport.performClick()

        // The support button starts Verloop's chat activity.
        assertEquals(VerloopActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The config is read by reflection from the private field of home.streamClient to check
        // what the chat was set up with.
        val config = Verloop::class.java.getDeclaredField("config").apply { isAccessible = true }.get(home.streamClient) as VerloopConfig
        // The uid, username and phone all come from the streamer built at the start of this test.
        assertEquals(listOf(user.uid, "kai_plays", "9000000416"), listOf(config.userId, config.userName, config.userPhone))
        assertEquals(user.uid, config.customFields.first { it.key == "user_uid" }.value)
    }
}
