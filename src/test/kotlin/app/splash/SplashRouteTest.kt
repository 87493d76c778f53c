/*
 * Checks which screen SplashActivity.navigateNext sends a signed-in user to. route builds the
 * activity without creating it, calls navigateNext with the skip flag, asserts the splash is
 * finishing, and returns the class name of the activity it started. start clears the session, so
 * each test sets only the token, permission and grants it needs.
 */
package app.splash

import app.chat.support.SessionManager
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.user.UserPermission
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import com.belsanix.locostudio.ui.splash.SplashActivity
import com.belsanix.locostudio.ui.stream.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Which screen SplashActivity.navigateNext opens for a signed-in user short of the home (the intro
 * and the home are SplashWalkTest's). The splash is only built, not created: the route reads the
 * stored session and the device's grants, not the DI.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRouteTest {

    @Before
    fun start() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        SessionManager.clearSession()
    }

    /**
     * Returns null when nothing was started. The isFinishing assertion runs first, so a route that
     * stays on the splash fails there.
     */
    private fun route(skip: Boolean): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        splash.navigateNext(skip)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun signedInUsersShortOfTheHomeGoToOnboardingOrThePermissionGate() {
        // Signed in without stream rights: onboarding, unless the profile is complete (skip).
        SessionManager.userPrefs.authToken().set("user-token")
        assertEquals(OnBoardingActivity::class.java.name, route(false))
        assertEquals(PermissionActivity::class.java.name, route(true))

        // Stream rights: the permission gate until the runtime grants and the overlay are there.
        SessionManager.sessionStore.userPermission().set(UserPermission(canStream = 1))
        // Every entry in requiredPermissions is granted, but the route still ends at
        // PermissionActivity, because the overlay is not yet there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*SessionManager.requiredPermissions)
        assertEquals(PermissionActivity::class.java.name, route(false))
    }
}
