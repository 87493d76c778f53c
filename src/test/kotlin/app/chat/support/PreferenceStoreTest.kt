/*
 * Builds preference stores the way CoreInitProvider does: a java.lang.reflect.Proxy of a key
 * interface, whose calls PreferenceHandler turns into reads and writes on one SharedPreferences
 * file. Each test writes through one proxy and reads through a fresh one over the same file, so
 * values must come from the file itself. InstallKeys is a small interface used here only to reach
 * the long wrapper.
 */
package app.chat.support

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.preferences.AccessTokenPreference
import app.preferences.UserPreferenceKeys
import app.prefs.LongPref
import app.prefs.PreferenceKey
import com.belsanix.locostudio.data.core.AccessTokenV2
import com.belsanix.locostudio.data.user.User
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The preference stores as CoreInitProvider builds them: an interface proxied onto one preferences file. */
@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    interface InstallKeys {
        /**
         * The annotation supplies the stored key name, independent of the method name.
         */
        @PreferenceKey("app_installed_time")
        fun appInstalledTime(): LongPref
    }

    private fun <T> store(type: Class<T>, file: String): T {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
        // type.cast checks that the proxy implements the interface before returning it.
        return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), PreferenceHandler(Gson(), prefs)))
    }

    @Test
    fun eachKeyReadsBackWhatWasWrittenAndAbsentKeysGiveTheDefault() {
        val user = store(UserPreferenceKeys::class.java, "IvoryUserPref")
        assertNull(user.authToken().get())
        // get with an argument returns that default while the key is absent.
        assertEquals(3, user.streamBitrate().get(3))
        assertEquals(0.5f, user.controllerOpacity().get(0.5f))
        assertTrue(user.streamFrameEnabled().get(true))

        user.authToken().set("t1")
        user.streamBitrate().set(5)
        user.controllerOpacity().set(0.8f)
        user.streamFrameEnabled().set(false)

        // A second proxy over the same file sees the values: the store keeps nothing itself.
        val again = store(UserPreferenceKeys::class.java, "IvoryUserPref")
        assertEquals("t1", again.authToken().get())
        assertEquals(5, again.streamBitrate().get(3))
        assertEquals(0.8f, again.controllerOpacity().get(0.5f))
        assertFalse(again.streamFrameEnabled().get(true))
        // The annotation's name is the stored key.
        val raw = RuntimeEnvironment.getApplication().getSharedPreferences("IvoryUserPref", 0)
        assertEquals("t1", raw.getString("auth_token", null))
    }

    @Test
    fun objectsAreStoredAsJsonAndNullClearsThem() {
        val user = store(UserPreferenceKeys::class.java, "IvoryUserPref")
        assertNull(user.user().get())
        // The object is serialized by Gson and stored as JSON under the key.
        user.user().set(User(uid = "u1", username = "ana", userType = 2))
        val read = store(UserPreferenceKeys::class.java, "IvoryUserPref").user().get()
        // A new proxy reads it back from the file, field by field.
        assertEquals("u1", read.uid)
        assertEquals("ana", read.username)
        assertEquals(2, read.userType)
        // Setting null removes the stored object, so get returns null again.
        user.user().set(null)
        assertNull(user.user().get())

        val tokens = store(AccessTokenPreference::class.java, "Kbctrivia.LocoApplication")
        tokens.accessToken().set(AccessTokenV2("a", 60, "r", false))
        assertEquals("a", tokens.accessToken().get().access_token)
        // Another file does not see it.
        assertNull(store(AccessTokenPreference::class.java, "IvoryUserPref").accessToken().get())
    }

    @Test
    fun longEntriesGetTheirOwnWrapper() {
        val keys = store(InstallKeys::class.java, "IvoryDevicePref")
        assertEquals(7L, keys.appInstalledTime().get(7L))
        // 1700000000000 is far past the Int maximum of about 2.1 billion, so it reads back intact
        // only if the wrapper stores a long.
        keys.appInstalledTime().set(1_700_000_000_000L)
        assertEquals(1_700_000_000_000L, store(InstallKeys::class.java, "IvoryDevicePref").appInstalledTime().get(7L))
    }
}
