package app.splash

import android.os.Looper
import app.activity.support.RegisterDeviceCoroutine
import app.chat.support.SessionManager
import app.chat.support.clearUserData
import app.network.api.service.AuthApi
import app.network.api.service.UserApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.splash.listeners.FetchStreamingInfo
import backend.BackendServer
import backend.MqttBroker
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.network.socket.MqttClient
import com.belsanix.locostudio.ui.base.LogoutViewModel
import com.belsanix.locostudio.ui.splash.SplashViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The splash's user-info step (token refresh, a refused refresh) and logout, through their view
 * models against the backend replacement, with the client built as the DI builds it. The splash's
 * registration and routes from the start are SplashWalkTest's.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAndLogoutTest {
    private lateinit var server: BackendServer
    private var clock = System.currentTimeMillis()

    class LogoutCatcher {
        val events = mutableListOf<LogoutEvent>()
        @Subscribe fun onLogout(event: LogoutEvent) { events += event }
    }

    private val client by lazy { OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(OAuthInterceptor()).build() }
    private inline fun <reified T> api(): T = Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create())
        .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build().create(T::class.java)

    private val login by lazy { LoginRepositoryImpl(api<AuthApi>()) }
    private val loco by lazy { LocoRepository(api<UserApi>()) }

    @Before
    fun start() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        server.now = { clock }
        System.setProperty(BackendUrl.PROPERTY, server.root)
        SessionManager.clearSession()
        SessionManager.devicePrefs.deviceToken().set(null)
        SessionManager.devicePrefs.deviceRefreshToken().set(null)
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    /** Runs the main looper (where the view models' coroutines resume) until the value is there. */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun deviceRegistrations() = server.requests.count { it.path == "/main/v3/auth/device/" }

    private fun signIn(phone: String) = runBlocking {
        login.sendSMS(SMSRequest(phone, "IN"))
        val tokens = (login.verifyOtp(VerifyOtpRequest(phone, server.issuedOtp(phone)!!)) as Success).data
        SessionManager.userPrefs.authToken().set(tokens.token)
        SessionManager.userPrefs.authRefreshToken().set(tokens.refreshToken)
    }

    @Test
    fun userInfoStepRefreshesAnExpiredTokenAndARefusedRefreshForcesLogout() {
        signIn("9000000102")
        val model = SplashViewModel(loco, login)
        val before = SessionManager.authToken()
        clock += server.accessTtlMillis + 1
        runBlocking { FetchStreamingInfo(model)() }
        assertTrue(model.missingInfoResult.value!!.first)
        assertNotEquals(before, SessionManager.authToken())

        val catcher = LogoutCatcher()
        EventBus.getDefault().register(catcher)
        try {
            SessionManager.userPrefs.authRefreshToken().set("revoked")
            clock += server.accessTtlMillis + 1
            runBlocking { FetchStreamingInfo(model)() }
            assertFalse(model.missingInfoResult.value!!.first)
            assertEquals(listOf(LogoutEvent("Session expired, Logging out ...", true)), catcher.events)
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
    }

    @Test
    fun logoutEndsTheSessionAndTheDeviceRegistersAgainAsADevice() {
        val broker = MqttBroker().start()
        try {
            val device = (runBlocking { login.registerDevice("") } as Success).data
            SessionManager.devicePrefs.deviceToken().set(device.token)
            SessionManager.devicePrefs.deviceRefreshToken().set(device.refreshToken)
            signIn("9000000103")
            SessionManager.saveUser((runBlocking { loco.fetchUserProfile() } as Success).data)

            // The settings sign-out clears the user's data, then the logout screen's model signs out.
            clearUserData(RuntimeEnvironment.getApplication())
            assertFalse(SessionManager.isLoggedIn())
            assertNull(SessionManager.getUser())
            val model = LogoutViewModel(login, MqttClient())
            assertTrue(await { model.loggedOut.value })
            // The server ended that session: its refresh token is gone.
            val again = runBlocking { login.logout(RefreshTokenRequest(null, device.refreshToken!!)) }
            assertEquals(401, ((again as ApiError).exception as IvoryApiError).statusCode)

            // Registering again (no user signed in) gives device tokens: type 1 is a device, as in the splash.
            SessionManager.devicePrefs.deviceToken().set(null)
            runBlocking { RegisterDeviceCoroutine(model, null)() }
            val (ok, tokens) = await { model.tokenResult.value }
            assertTrue(ok)
            assertEquals(1, tokens!!.tokenType)
            assertEquals(tokens.token, SessionManager.deviceToken())
            assertNull(SessionManager.authToken())

            // A signed-in user registering gets type 2, kept as the user's tokens.
            signIn("9000000104")
            runBlocking { RegisterDeviceCoroutine(model, "push-2")() }
            val user = await { model.tokenResult.value?.second?.takeIf { it.tokenType == 2 } }
            assertEquals(user.token, SessionManager.authToken())
            assertNotNull(SessionManager.deviceToken())
        } finally {
            broker.stop()
        }
    }
}
