/*
 * Each test builds a Host activity whose default view-model factory hands out one LoginViewModel.
 * That model is wired to real repositories and to an OkHttp client with the app's interceptors,
 * all aimed at BackendServer through the backend property, with an MqttBroker running alongside.
 * The factory lives in the companion because Robolectric creates the activity, so it must be
 * assigned before buildActivity. Tests drive the sheet through its views and EventBus, and pump
 * the main looper while waiting, because replies arrive on network threads.
 */
package app.auth.login

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.stream.callback.PlayerCallback
import backend.BackendServer
import backend.MqttBroker
import com.belsanix.locostudio.R
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.OtpEvent
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.network.socket.MqttClient
import com.belsanix.locostudio.ui.login.LoginViewModel
import com.facebook.FacebookSdk
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration

/**
 * The phone + OTP login sheet in a host that plays LoginActivity's part (the sheet in its
 * container, PlayerCallback, the view model from the activity), with the real LoginViewModel and
 * repositories against the backend replacement on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneOtpLoginTest {

    /**
     * The PlayerCallback methods record what the sheet reports. onMuteChanged sets loginReported,
     * which stays null until the sheet calls it, and onMessage collects messages.
     */
    class Host : AppCompatActivity(), PlayerCallback {
        var loginReported: Boolean? = null
        val messages = mutableListOf<String>()
        lateinit var sheet: LoginBottomSheetFragment

        /**
         * Reads the companion's factory on each access, so the view model the sheet gets from the
         * activity is the one built in openSheet.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = factory

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the sheet's views inflate against the app
            // theme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // The sheet's view sits three parents below a view, as in BaseActivity's stub.
            setContentView(FrameLayout(this).apply {
                addView(FrameLayout(context).apply { addView(FrameLayout(context).apply { id = R.id.container }) })
            })
            sheet = LoginBottomSheetFragment()
            // commitNow attaches the sheet synchronously, so its views exist as soon as setup()
            // returns.
            supportFragmentManager.beginTransaction().add(R.id.container, sheet, "login").commitNow()
        }

        override fun onPlay() {}
        override fun onMuteChanged(muted: Boolean, fromUser: Boolean) { loginReported = true }
        override fun onMessage(message: String) { messages += message }
    }

    companion object {
        /**
         * Shared across tests; openSheet reassigns it before each activity is built.
         */
        lateinit var factory: ViewModelProvider.Factory
    }

    private lateinit var server: BackendServer
    private lateinit var broker: MqttBroker
    private lateinit var controller: ActivityController<Host>
    private lateinit var host: Host
    private val phone = "9876543210"

    /**
     * Builds one Retrofit per API on the shared client, with the base URL taken from BackendUrl.of
     * for the given host.
     */
    private inline fun <reified T> api(client: OkHttpClient, host: String): T = Retrofit.Builder().client(client)
        .addConverterFactory(GsonConverterFactory.create()).baseUrl(BackendUrl.of(host)).build().create(T::class.java)

    @Before
    fun openSheet() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        broker = MqttBroker().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
        // Stored tokens are cleared, so each test starts signed out and the token checks see only
        // what that test's login stored.
        SessionManager.preferences.authToken().set(null)
        SessionManager.preferences.refreshToken().set(null)
        // The sheet's Facebook button needs the SDK; its own requests go to a domain that never resolves.
        FacebookSdk.setFacebookDomain("invalid")
        FacebookSdk.setApplicationId("1")
        FacebookSdk.setClientToken("test")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(context)
        // The client carries the app's header and auth interceptors. The auto-fill test relies on
        // this when it looks for the new token in an x-auth-token header.
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(OAuthInterceptor()).build()
        val model = LoginViewModel(
            LoginRepositoryImpl(api<AuthApi>(client, "https://main.service.example/v3/")),
            LocoRepository(api<UserApi>(client, "https://main.service.example/v3/")),
            IvoryRepository(api<DashboardApi>(client, "https://third.service.example/")),
            MqttClient()
        )
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = model as T
        }
        // setup() runs create through resume, so Host.onCreate has added the sheet before any test
        // touches it.
        controller = Robolectric.buildActivity(Host::class.java).setup()
        host = controller.get()
    }

    @After
    fun closeBackend() {
        // Unregistering keeps this test's sheet from receiving OtpEvents posted in later tests.
        EventBus.getDefault().unregister(host.sheet)
        System.clearProperty(BackendUrl.PROPERTY)
        broker.stop()
        server.stop()
    }

    /** Runs the main looper (and its delays) until the condition holds; network answers come from other threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun text(id: Int) = host.findViewById<TextView>(id).text.toString()

    /** Sign-in choices → phone entry → Get OTP, until the OTP page shows. */
    private fun requestOtp(): String {
        // In the sheet's currentPage numbering, page 2 is phone entry and page 3 is the OTP page.
        host.findViewById<TextView>(R.id.phoneNumberBtn).performClick()
        assertEquals(2, host.sheet.currentPage)
        host.findViewById<TextView>(R.id.phoneNumberEt).text = phone
        // Get OTP goes to the server, so the OTP page is awaited rather than asserted at once.
        host.findViewById<TextView>(R.id.getOtpBtn).performClick()
        waitFor("the OTP page") { host.sheet.currentPage == 3 }
        assertEquals(phone, text(R.id.otpNumber))
        // The code is read back from the server, which records what it issued for the number.
        return server.issuedOtp(phone)!!
    }

    private fun typeOtp(code: String) {
        // The tests expect the fourth filled box alone to start verification, with no submit
        // click.
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).forEachIndexed { i, id ->
            host.findViewById<TextView>(id).text = code[i].toString()
        }
    }

    @Test
    fun wrongOtpKeepsTheUserOnTheOtpPageWithTheError() {
        val otp = requestOtp()
        // Any code other than the issued one: 2222 when the issued code is 1111, otherwise 1111.
        typeOtp(if (otp == "1111") "2222" else "1111")
        // The sheet shows its progress page while the code is checked, then the OTP page again.
        waitFor("the verification") { text(R.id.otpStatus) == host.getString(R.string.invalid_otp) }

        assertEquals(3, host.sheet.currentPage)
        // currentPage and the flipper's displayedChild number pages differently: page 3 is child
        // 2.
        assertEquals(2, host.findViewById<android.widget.ViewFlipper>(R.id.loginViewFlipper).displayedChild)
        assertEquals("Invalid Otp", ShadowToast.getTextOfLatestToast())
        assertNull(SessionManager.preferences.authToken().get())
        assertNull(host.loginReported)
        // The code stays valid for a second try.
        assertEquals(otp, server.issuedOtp(phone))
    }

    @Test
    fun resendCountdownHoldsTheButtonThenResendsANewOtp() {
        requestOtp()
        val resend = host.findViewById<TextView>(R.id.resendOtpBtn)
        assertEquals("Resend Otp(30)", resend.text.toString())
        // While the countdown runs the button has no click listener, so taps cannot resend early.
        assertFalse(resend.hasOnClickListeners())

        // The countdown itself, over two seconds instead of thirty.
        host.sheet.coroutineScope.cancel()
        // resendOtpTimerJob suspends through the whole count, so runBlocking returns only after
        // the label and listener are restored.
        runBlocking { resendOtpTimerJob(2, host.sheet) }
        assertEquals("Resend Otp", resend.text.toString())
        assertTrue(resend.hasOnClickListeners())

        // Counted before the click, so exactly one new /otp/send/ request can be awaited.
        val sends = server.requests.count { it.path.endsWith("/otp/send/") }
        resend.performClick()
        waitFor("the second OTP") { server.requests.count { it.path.endsWith("/otp/send/") } == sends + 1 }
        waitFor("the new countdown") { resend.text.toString() == "Resend Otp(30)" }
        // A resend from the OTP page stays on it.
        assertEquals(3, host.sheet.currentPage)
        assertNotNull(server.issuedOtp(phone))
    }

    @Test
    fun autoFilledOtpSignsInAndStoresTheSession() {
        val otp = requestOtp()
        // The SMS retriever's code arrives as an OtpEvent; the sheet registered for it on the OTP page.
        EventBus.getDefault().post(OtpEvent(otp))
        // The boxes are filled as soon as the event is posted, since the fourth box is checked
        // without waiting; only the login is awaited.
        assertEquals(otp[3].toString(), text(R.id.otp4))
        waitFor("the login result") { host.loginReported != null }

        val token = SessionManager.preferences.authToken().get()
        assertNotNull(token)
        assertNotNull(SessionManager.preferences.refreshToken().get())
        assertEquals(phone, SessionManager.getUser()?.phone)
        // The permissions and profile were fetched with the new session, and the sheet is gone.
        assertTrue(server.requests.any { it.headers["x-auth-token"] == token })
        // Idling the looper lets the sheet's dismissal run before its tag is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(host.supportFragmentManager.findFragmentByTag("login"))
        // Once used, the code is no longer held by the server.
        assertNull(server.issuedOtp(phone))
    }

    @Test
    fun otpArrivingAfterTheUserCameBackToTheSheetStillSignsIn() {
        val otp = requestOtp()
        // The user leaves for the SMS app and comes back.
        controller.pause().stop().start().resume()
        EventBus.getDefault().post(OtpEvent(otp))
        assertEquals(otp[3].toString(), text(R.id.otp4))
        waitFor("the login result") { host.loginReported != null }
        assertNotNull(SessionManager.preferences.authToken().get())
    }
}
