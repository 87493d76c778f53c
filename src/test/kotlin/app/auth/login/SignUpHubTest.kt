package app.auth.login

import android.os.Looper
import android.widget.TextView
import backend.BackendServer
import com.belsanix.locostudio.R
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.login.SignUpActivity
import com.belsanix.locostudio.ui.login.SuspendedUserActivity
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import com.prirador.views.PriradorImpl
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prirador.user.UserDetail
import java.time.Duration
import java.util.Locale

/** The sign-up hub (J4): its WhatsApp / Truecaller logins and the routing after a result. */
@RunWith(RobolectricTestRunner::class)
class SignUpHubTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = BackendServer().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun whatsAppSignInRoutesANewUserToOnboarding() {
        val hub = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        server.acceptSocialToken("wa-1", "+919876543210")
        PriradorImpl.handResultForTest(UserDetail().apply { status = "success"; waId = "wa-1" })
        hub.findViewById<TextView>(R.id.whatsappLoginButton).performClick()
        waitFor("the route") { shadowOf(hub).peekNextStartedActivity() != null }
        assertEquals(OnBoardingActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        assertTrue(hub.isFinishing)
    }

    @Test
    fun suspendedTruecallerAccountOpensTheSuspendedScreen() {
        val hub = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        server.acceptSocialToken("payload", "+919876543210")
        server.suspendAccount("+919876543210")
        TruecallerSDK.handProfileForTest(TrueProfile().apply { payload = "payload"; userLocale = Locale("en", "IN") })
        hub.findViewById<TextView>(R.id.truecallerLoginButton).performClick()
        waitFor("the route") { shadowOf(hub).peekNextStartedActivity() != null }
        assertEquals(SuspendedUserActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }
}
