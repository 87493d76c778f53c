/*
 * Hands the fake server a clock it controls, so an access token expires by moving clock past
 * accessTtlMillis rather than by waiting. The first launch must reach the stream home after
 * exactly one refresh: the request log shows the expired token on the first missing-info call and
 * the new token on its retry. Then the stored refresh token is replaced and the clock moved again.
 * The second launch must reach LogoutActivity with forceLogout set, and that activity must restart
 * the splash with the user signed out.
 */
package com.belsanix.locostudio.ui.splash

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import app.chat.support.SessionManager
import app.network.api.service.DashboardApi
import app.repository.IvoryRepository
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.launch.AppStartRunner
import com.belsanix.locostudio.ui.base.LogoutActivity
import com.belsanix.locostudio.ui.stream.StreamActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * Token refresh and the forced logout: a signed-in streamer starts the app with an expired access token. The
 * splash's calls carry the user's token, the 401 is answered by one refresh and a retry, and the app goes
 * home; later the refresh is refused, and the app signs out by itself and starts again at the splash.
 */
@RunWith(AppStartRunner::class)
@Config(application = StudioApp::class)
class SessionWalkTest {
    @get:Rule val studio = Studio()
    /**
     * Starts at real time and only moves forward; the server reads it through the lambda installed
     * in the test, so each += takes effect on the next request.
     */
    private var clock = System.currentTimeMillis()

    /**
     * Returns the controller rather than the activity, so the first launch can be paused, stopped
     * and destroyed before the second one starts.
     */
    private fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** The screen [from] started (the system's permission prompt is not one). */
    private fun started(from: Activity) =
        studio.await("a started screen") { shadowOf(from).nextStartedActivity?.takeIf { it.component != null } }

    private fun refreshes() = studio.server.requests.count { it.path == "/main/v3/auth/token/refresh/" }

    @Test
    fun anExpiredTokenIsRefreshedOnTheWayHomeAndARefusedRefreshSignsOut() {
        studio.server.now = { clock }
        studio.signIn("9000000301")
        // This is the same preparation that SplashWalkTest does before its launch routes to the
        // home: a username is set and the permissions are fetched.
        runBlocking {
            val ivory = IvoryRepository(backendApi<DashboardApi>("https://third.service.example/"))
            ivory.updateProfile(UpdateProfileBody().apply { userName = "refresher" })
            ivory.fetchUserPermissions()
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS, *SessionManager.requiredPermissions)
        ShadowSettings.setCanDrawOverlays(true)
        val expired = SessionManager.authToken()
        // Moving the clock one millisecond beyond the token lifetime makes the stored access token
        // expired for the next request.
        clock += studio.server.accessTtlMillis + 1

        val first = launch()
        assertEquals(StreamActivity::class.java.name, started(first.get()).component!!.className)
        // The first splash's lifecycle is finished before the refresh count and the headers are
        // read.
        first.pause().stop().destroy()
        assertEquals(1, refreshes())
        assertNotEquals(expired, SessionManager.authToken())
        val calls = studio.server.requests.filter { it.path == "/main/v3/user/missing_info/" }
        // The list must hold exactly two entries, the expired token and then the refreshed one:
        // one 401 and one retry. A second retry would make the list longer and fail the check.
        assertEquals(listOf(expired, SessionManager.authToken()), calls.map { it.headers["authorization"] })
        // The retry also carries the new token in the x-auth-token header.
        assertEquals(SessionManager.authToken(), calls.last().headers["x-auth-token"])

        // The refresh token is refused (revoked elsewhere) once the access token has expired again.
        SessionManager.userPrefs.authRefreshToken().set("revoked")
        clock += studio.server.accessTtlMillis + 1
        val splash = launch().get()
        val intent = started(splash)
        assertEquals(LogoutActivity::class.java.name, intent.component!!.className)
        val logout = Robolectric.buildActivity(LogoutActivity::class.java, intent).setup().get()
        assertTrue(logout.forceLogout)
        assertEquals(SplashActivity::class.java.name, started(logout).component!!.className)
        assertFalse(SessionManager.isLoggedIn())
        // The count going from 1 to 2 shows the refused refresh was attempted once before the
        // forced logout.
        assertEquals(2, refreshes())
    }
}
