/*
 * Launches whichever activity the manifest names as launcher, then takes the network callbacks
 * registered with the shadow ConnectivityManager and calls onLost and onAvailable on each of them
 * directly. After each call it checks the latest toast and the AppConstants.networkAvailable flag.
 * Before checking the return it advances the main looper, because the connected toast is posted
 * after a delay.
 */
package com.belsanix.locostudio.ui.splash

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.chat.support.AppConstants
import backend.Studio
import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.launch.AppStartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The first screen the program shows watches the network through the system's callback: a lost
 * network and its return reach the user as toasts.
 */
@RunWith(AppStartRunner::class)
@Config(application = StudioApp::class)
class ConnectivityWalkTest {
    @get:Rule val studio = Studio()

    @Test
    fun aLostNetworkAndItsReturnAreToldToTheUser() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is read from the package manager, so the walk starts wherever the
        // manifest points.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetwork!!
        val callbacks = shadowOf(manager).networkCallbacks
        // A non-empty list shows that the launched screen registered a callback during setup;
        // otherwise the calls below would reach nothing.
        assertTrue(callbacks.isNotEmpty())

        callbacks.forEach { it.onLost(network) }
        assertEquals("Internet Connection Lost!", studio.await { ShadowToast.getTextOfLatestToast() })
        assertFalse(AppConstants.networkAvailable)
        // The return is told after a short settling delay.
        callbacks.forEach { it.onAvailable(network) }
        // Advancing the main looper by 800 ms runs the delayed connected message. The wait below
        // filters for text starting with "Connected", so the earlier lost toast cannot satisfy it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertEquals("Connected to Internet!", studio.await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Connected") } })
        assertTrue(AppConstants.networkAvailable)
    }
}
