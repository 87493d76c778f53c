/*
 * Drives the SessionManager singleton through a login and a logout, through its config and
 * stream-setting fallbacks, and through its wrapping of API calls into Success or ApiError
 * results. Each test first sets up CoreInitProvider through Robolectric so that the preference
 * stores behind SessionManager exist. The tests then write into those stores directly and read the
 * values back through SessionManager's accessors. Because the stores are read once per process,
 * one test can leave state that the next test sees.
 */
package app.chat.support

import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.AccessTokenV2
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.user.User
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.io.IOException

/**
 * What the session keeps across login and logout, over the stores CoreInitProvider builds. The
 * session object reads its stores once per process, so each rule group runs in one test.
 */
@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun loginStoresTheSessionAndLogoutClearsItButKeepsTheDevice() {
        // Setting up the provider creates the stores, so every other call in the test depends on
        // this running first.
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // Clearing the session and the cache before the first asserts makes the logged-out
        // baseline hold, whatever an earlier test in the same process left behind.
        SessionManager.clearSession()
        SessionManager.clearCache()
        assertFalse(SessionManager.isLoggedIn())
        assertEquals("", SessionManager.getSessionToken())

        // Device registration and login, as the splash and login screens store them.
        SessionManager.configStore.deviceToken().set("device-token")
        SessionManager.authPreferences.authToken().set("access")
        SessionManager.authPreferences.authRefreshToken().set("refresh")
        SessionManager.oauthPrefs.accessToken().set(AccessTokenV2("oauth", 60, "r", false))
        SessionManager.saveUser(User(uid = "u1", username = "ana"))
        // The asserts below still expect u1 as the current user, so this null save must leave the
        // stored user in place.
        SessionManager.saveUser(null)

        // Only the store writes above have happened, with no login call, so isLoggedIn must derive
        // its answer from what the stores now hold.
        assertTrue(SessionManager.isLoggedIn())
        assertEquals("access", SessionManager.authToken())
        assertEquals("refresh", SessionManager.userRefreshToken())
        assertEquals("u1", SessionManager.currentUser()?.uid)
        assertEquals("device-token", SessionManager.deviceToken())

        // Logout: the user's file and the cached token go, the device's registration stays.
        SessionManager.clearSession()
        SessionManager.clearCache()
        assertFalse(SessionManager.isLoggedIn())
        assertNull(SessionManager.getUser())
        assertEquals("", SessionManager.getSessionToken())
        assertNull(SessionManager.oauthPrefs.accessToken().get())
        // Before logout the device token was read with deviceToken(); here it is read as the
        // deviceId property, and both must give the stored token.
        assertEquals("device-token", SessionManager.deviceId)
        // Without a stored permission the default one applies.
        assertEquals(0, SessionManager.getUserPermission().showStreams)
    }

    @Test
    fun configAndStreamChoicesFallBackToDefaults() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // With no stored config, config() falls back to its built-in default, and the next two
        // asserts pin that default's values.
        SessionManager.configStore.appConfig().set(null)
        val default = SessionManager.config()
        assertEquals(3, default.stream.bitrateId)
        assertEquals(74, default.flag?.storeVersionCode)
        // Stores a changed copy of the default, so getAppConfig must now return the stored config,
        // which version 9 shows.
        SessionManager.configStore.appConfig().set(default.copy(version = 9, stream = default.stream.copy(bitrateId = 5)))
        assertEquals(9, SessionManager.getAppConfig().version)

        // A level picked in settings wins over the config's id; without one the id stands.
        SessionManager.userPreferences.streamBitrate().set(7)
        // The stored config has bitrateId 5 and the picked level is 7, so the entry under key 5
        // reads 7.
        assertEquals(7, SessionManager.DeepLinkStore.bitrateMap()[5])
        SessionManager.streamSettings.fps.select(2)
        // Selecting fps 2 makes the fpsMap entry under key 1 read 2.
        assertEquals(2, SessionManager.DeepLinkStore.fpsMap()[1])
        // The opacity follows the seek bar but is stored only when the drag ends.
        SessionManager.streamSettings.opacity.set(0.4f)
        assertEquals(0.7f, SessionManager.userPreferences.controllerOpacity().get(0.7f))
        // update returns the value set from the seek bar, 0.4, not the 0.7 passed in, and only
        // after this call does the store hold 0.4.
        assertEquals(0.4f, SessionManager.streamSettings.opacity.update(0.7f))
        assertEquals(0.4f, SessionManager.userPreferences.controllerOpacity().get(0.7f))
        SessionManager.clearSession()
        // clearSession drops the picked level, so the same entry falls back to the config's id, 5.
        assertEquals(5, SessionManager.DeepLinkStore.bitrateMap()[5])
    }

    @Test
    fun apiCallsBecomeResultsAndTrackTheNetwork() = runBlocking {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // A successful response becomes Success carrying the body, and NetworkStatus is marked
        // connected.
        val ok = SessionManager.safeApiCall({ Response.success("body") })
        assertEquals("body", (ok as Success).data)
        assertTrue(NetworkStatus.isConnected)

        val json = "application/json".toMediaType()
        // A 403 with a JSON body becomes an ApiError whose IvoryApiError carries the body's
        // message and error_code; the second argument is the fallback message.
        val refused = SessionManager.handleApi({
            Response.error<String>(403, """{"message":"nope","error_code":"E1","retryable":true}""".toResponseBody(json))
        }, "fallback")
        val error = (refused as ApiError).exception as IvoryApiError
        assertEquals("nope", error.message)
        assertEquals("E1", error.errorCode)

        // An HTML body cannot be parsed as the error JSON, so the fallback message is used
        // instead.
        val garbled = SessionManager.handleApi({ Response.error<String>(500, "<html>".toResponseBody(json)) }, "fallback")
        assertEquals("fallback", ((garbled as ApiError).exception as IvoryApiError).message)

        // A thrown IOException also becomes an ApiError, and NetworkStatus turns disconnected, the
        // opposite of the success case above.
        val offline = SessionManager.handleApi<String>({ throw IOException("down") }, "fallback")
        assertTrue(offline is ApiError)
        assertFalse(NetworkStatus.isConnected)
    }
}
