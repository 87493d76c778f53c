package com.google.firebase.remoteconfig

import android.os.Looper
import com.belsanix.locostudio.data.stream.OverlayItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Remote Config answers the defaults the app gives, else ""/false; once fetched, the values the
 * app ships (assets/remote_config.json) win, among them the overlays the overlay screen lists.
 */
@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigTest {
    @Test
    fun shippedValuesWinOverDefaultsAfterFetch() {
        val context = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("game_list" to "com.a,com.b", "studio_irl_enable" to false))
        assertEquals("com.a,com.b", config.getString("game_list"))
        assertEquals("", config.getString("no_such_key"))
        assertFalse(config.getBoolean("no_such_key"))

        val fetch = config.fetchAndActivate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fetch.isSuccessful)
        assertTrue(config.getBoolean("studio_irl_enable"))
        assertEquals("com.a,com.b", config.getString("game_list"))
        val overlays: List<OverlayItem> =
            Gson().fromJson(config.getString("overlays"), object : TypeToken<List<OverlayItem>>() {}.type)
        // the overlay screen knows types 1 and 2 (templates) and 3 (no overlay)
        assertEquals(setOf(1, 2, 3), overlays.map { it.overlayType }.toSet())
    }
}
