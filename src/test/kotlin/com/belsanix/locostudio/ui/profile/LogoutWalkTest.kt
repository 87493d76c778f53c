/*
 * Reproduces the state the splash leaves behind: a device is registered through the login
 * repository with its tokens written into the device prefs, and then a user is signed in. It
 * presses the settings screen's log-out row and its confirm button, follows the LogoutActivity
 * that this starts, and waits for that activity to open sign-up. Finally it replays the device's
 * first refresh token against the logout call; the 401 that comes back shows the backend session
 * is gone.
 */
package com.belsanix.locostudio.ui.profile

import android.widget.TextView
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.repository.LoginRepositoryImpl
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.R
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.launch.AppStartRunner
import com.belsanix.locostudio.ui.base.LogoutActivity
import com.belsanix.locostudio.ui.login.SignUpActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Logout, user-initiated: from the settings the profile sheet opens, a signed-in streamer signs out (the
 * confirm dialog first), the logout screen ends the session at the backend, the device registers again
 * as a device and the sign-up hub opens.
 */
@RunWith(AppStartRunner::class)
@Config(application = StudioApp::class)
class LogoutWalkTest {
    @get:Rule val studio = Studio()

    @Test
    fun signingOutFromTheSettingsEndsTheSessionAndOpensSignUp() {
        // As the splash left it: the device registered, then the user signed in.
        val login = LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/"))
        // The cast to Success makes the test fail at once if registration returned an error
        // instead of tokens.
        val device = (runBlocking { login.registerDevice("") } as Success).data
        // Writing both device tokens into the device prefs gives the logout flow a device session,
        // and it lets the later check see that device token replaced.
        SessionManager.devicePrefs.deviceToken().set(device.token)
        SessionManager.devicePrefs.deviceRefreshToken().set(device.refreshToken)
        studio.signIn("9000000401")

        val settings = studio.start(SettingsActivity::class.java)
        settings.findViewById<TextView>(R.id.logOut).performClick()
        // Nothing happens before the confirmation.
        assertTrue(SessionManager.isLoggedIn())
        // The user is signed out as soon as the confirm button is pressed, before the logout
        // screen runs.
        settings.findViewById<TextView>(R.id.positiveBtn).performClick()
        assertFalse(SessionManager.isLoggedIn())

        // The cast fails if settings started any screen other than LogoutActivity; forceLogout
        // false marks the user-started path, which SessionWalkTest contrasts with the forced one.
        val logout = studio.next(settings) as LogoutActivity
        assertFalse(logout.forceLogout)
        val signUp = studio.await("the sign-up hub") { shadowOf(logout).nextStartedActivity }
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        // The backend ended the old session: its refresh token is refused now.
        val again = runBlocking { login.logout(RefreshTokenRequest(null, device.refreshToken!!)) }
        // The failure must come back as an ApiError wrapping an IvoryApiError with status 401; any
        // other shape fails on the casts.
        assertEquals(401, ((again as ApiError).exception as IvoryApiError).statusCode)
        // The device's old session is over; it holds new device tokens and no user.
        assertNotEquals(device.token, SessionManager.deviceToken())
        assertFalse(SessionManager.isLoggedIn())
    }
}
