package app.auth.login

// Pending: runs once the program start (StudioApp and its DI, which IntroActivity and SignUpActivity
// take their component and view models from) and the routing targets (OnBoardingActivity,
// PermissionActivity, StreamActivity, PhoneLinkFragment: areas A7/A8) compile, with
// MissingInfoObserver bound in SignUpActivity.onCreate; move it to src/test/kotlin then.

import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.belsanix.locostudio.R
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.login.SignUpActivity
import com.belsanix.locostudio.ui.login.SuspendedUserActivity
import com.belsanix.locostudio.ui.onboarding.IntroActivity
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

/** The intro carousel (J3) into the sign-up hub (J4), its WhatsApp / Truecaller logins and routing. */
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
    fun introPagesLeadToSignUp() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager2>(R.id.viewPager)
        repeat(3) { intro.findViewById<TextView>(R.id.next).performClick() }
        assertEquals(3, pager.currentItem)
        intro.findViewById<TextView>(R.id.back).performClick()
        assertEquals(2, pager.currentItem)
        intro.findViewById<TextView>(R.id.next).performClick()
        intro.findViewById<TextView>(R.id.get_started).performClick()
        assertEquals(SignUpActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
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
