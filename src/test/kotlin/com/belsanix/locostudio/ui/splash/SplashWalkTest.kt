/*
 * Launches the manifest's launcher activity twice in one test, with the Studio rule's session and
 * fake server shared between the launches. On the first launch nobody is signed in: the
 * notification request is answered with a denial, and the splash must then route to the intro
 * having registered the device exactly once. Before the second launch the test signs a user in,
 * sets a username, fetches permissions, grants every runtime permission and allows overlays. The
 * splash must then go straight to the stream home and register again, this time signed with the
 * user's token. Routes are read from the started intents and registrations from the server's
 * request log.
 */
package com.belsanix.locostudio.ui.splash

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import app.chat.support.SessionManager
import app.network.api.service.DashboardApi
import app.repository.IvoryRepository
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.launch.AppStartRunner
import com.belsanix.locostudio.ui.onboarding.IntroActivity
import com.belsanix.locostudio.ui.stream.StreamActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/**
 * The program starts at the manifest's launcher activity; the splash registers the device with the
 * backend and routes: a new user to the intro, a signed-in streamer with everything granted to the home.
 * The other routes (onboarding, the permission gate) are SplashRouteTest's.
 */
@RunWith(AppStartRunner::class)
@Config(application = StudioApp::class)
class SplashWalkTest {
    @get:Rule val studio = Studio()

    /**
     * The launcher class is resolved through the package manager and loaded by name, so the walk
     * follows the manifest.
     */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The screen the splash opened (the system's permission prompt is not one). */
    private fun routed(splash: Activity) =
        studio.await("the splash's route") { shadowOf(splash).nextStartedActivity?.component?.className }

    private fun deviceRegistrations() = studio.server.requests.count { it.path == "/main/v3/auth/device/" }

    @Test
    fun routesANewUserToTheIntroAndLaterTheSignedInStreamerToTheHome() {
        var splash = launch()
        // First launch: the system asks for notifications first; the sync waits for the answer (a "no" is fine).
        val prompt = studio.await("the notification prompt") { shadowOf(splash).lastRequestedPermission }
        assertEquals(listOf(POST_NOTIFICATIONS), prompt.requestedPermissions.toList())
        // No registration before the answer shows that the device sync waits for the permission
        // result.
        assertEquals(0, deviceRegistrations())
        // The denial is delivered straight to the activity with the recorded request code, as the
        // system prompt would return it.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(PERMISSION_DENIED))

        assertEquals(IntroActivity::class.java.name, routed(splash))
        // The splash finishes itself after routing.
        assertTrue(splash.isFinishing)
        // Registered once, as a device (no user): the device's tokens are kept, no one is signed in.
        assertEquals(1, deviceRegistrations())
        assertNotNull(SessionManager.deviceToken())
        assertFalse(SessionManager.isLoggedIn())

        // Later the user has signed in, set a username (so the backend lets them stream) and the home has
        // fetched the permissions; every grant is there. The next start asks nothing and goes home.
        studio.signIn("9000000201")
        val ivory = IvoryRepository(backendApi<DashboardApi>("https://third.service.example/"))
        runBlocking {
            ivory.updateProfile(UpdateProfileBody().apply { userName = "walker" })
            ivory.fetchUserPermissions()
        }
        // Notifications plus every entry of requiredPermissions are granted, and overlay drawing
        // is allowed on the next line, so the second launch has nothing left to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS, *SessionManager.requiredPermissions)
        ShadowSettings.setCanDrawOverlays(true)
        // The token is captured so the check after launch can show that the registration replaced
        // it.
        val token = SessionManager.authToken()

        splash = launch()
        assertEquals(StreamActivity::class.java.name, routed(splash))
        // The registration, signed by the user's token, gave the user new tokens and the profile.
        assertEquals(2, deviceRegistrations())
        assertTrue(SessionManager.authToken() != token)
        assertEquals("walker", SessionManager.getUser()!!.username)
        assertTrue(studio.server.requests.any { it.path == "/main/v3/user/missing_info/" })
    }
}
