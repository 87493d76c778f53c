/*
 * Starts StudioApp through AppStartRunner, so the manifest's providers are created before
 * onCreate. It then drains the main looper and checks the state the single start left behind: the
 * notification channels, the Firebase project, the MoEngage instance for the app's key,
 * Amplitude's key, Facebook's initialised state and domain, and the stored install counter. Every
 * assertion reads the result of that one start, which is why they all share one test.
 */
package com.belsanix.locostudio

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.amplitude.api.Amplitude
import com.belsanix.locostudio.utils.Preferences
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.belsanix.locostudio.launch.AppStartRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sdk.core.internal.SdkInstanceManager

/** The program starts as Android starts it (CoreInitProvider, then StudioApp.onCreate). */
@RunWith(AppStartRunner::class)
@Config(application = StudioApp::class)
class StudioAppStartTest {

    @Test
    fun startDoesItsWork() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is StudioApp)
        // Work that start-up posted to the main looper runs only once the looper is idled, so the
        // checks below can see its effects.
        shadowOf(Looper.getMainLooper()).idle()

        // Notification channels: the configured ones (Remote Config has none, so the defaults) and the fixed ones.
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val ids = manager.notificationChannels.map { it.id }.toSet()
        // The test uses containsAll rather than equality because other channels may exist as well,
        // and the set's text becomes the failure message.
        assertTrue(ids.toString(), ids.containsAll(listOf("announcements", "push_notification", "stream_channel")))

        // Firebase from the app's own resource values.
        assertEquals("studio-local", FirebaseApp.getInstance().options.projectId)
        // MoEngage's default instance, with the app's key.
        assertNotNull(SdkInstanceManager.getInstance(app.getString(R.string.moengage_key)))
        // Amplitude takes events; Facebook is initialised and kept off the network.
        val apiKey = com.amplitude.api.AmplitudeClient::class.java.getDeclaredField("apiKey")
            .apply { isAccessible = true }
        // The client keeps its key in a private field, which is opened by reflection above so it
        // can be compared with the app's string resource.
        assertEquals(app.getString(R.string.amplitude_key), apiKey.get(Amplitude.getInstance()))
        assertTrue(FacebookSdk.isInitialized())
        assertEquals("localhost", FacebookSdk.getFacebookDomain())

        // First launch: INSTALL reported, then 1 stored so the next start reports UPDATE.
        assertEquals(1, Preferences.devicePreferences.appInstalledDays().get(0))
    }
}
