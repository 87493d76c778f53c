/*
 * Works without an activity: the LoginViewModel is driven directly. An extra interceptor, added
 * after the app's own, copies the JSON body of every sign-in request into sent before passing the
 * request on. Each test tells the server which token to accept and calls one login method. It then
 * waits for loginResult on the main looper and checks the recorded path and body and the stored
 * session.
 */
package app.auth.login

import android.os.Looper
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.stream.model.LoginProvider
import backend.BackendServer
import backend.MqttBroker
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.login.PriraDorRequest
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.network.socket.MqttClient
import com.belsanix.locostudio.ui.login.LoginViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.truecaller.android.sdk.TrueProfile
import okhttp3.OkHttpClient
import okio.Buffer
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
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sign-up hub's providers (Google, Truecaller, WhatsApp) through the real
 * LoginViewModel and repositories against the backend replacement: the request each provider sends.
 * The walks through the hub are in ui.login.SignUpWalkTest.
 */
@RunWith(RobolectricTestRunner::class)
class SocialLoginTest {

    private lateinit var server: BackendServer
    private lateinit var broker: MqttBroker
    private lateinit var model: LoginViewModel
    /** The JSON body of each sign-in request the app sent, by path. */
    private val sent = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    private inline fun <reified T> api(client: OkHttpClient, host: String): T = Retrofit.Builder().client(client)
        .addConverterFactory(GsonConverterFactory.create()).baseUrl(BackendUrl.of(host)).build().create(T::class.java)

    @Before
    fun start() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        broker = MqttBroker().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
        SessionManager.preferences.authToken().set(null)
        SessionManager.preferences.refreshToken().set(null)
        val client = OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(OAuthInterceptor())
            .addInterceptor { chain ->
                val request = chain.request()
                // Only sign-in paths are recorded, so sent.single() in the tests also shows that
                // exactly one sign-in request went out.
                if (request.url.encodedPath.contains("/auth/signin/")) {
                    // The body is written into a separate buffer to read its text, and the
                    // unchanged request is then passed on.
                    val body = Buffer().also { request.body!!.writeTo(it) }.readUtf8()
                    sent += request.url.encodedPath to JsonParser.parseString(body).asJsonObject
                }
                chain.proceed(request)
            }.build()
        model = LoginViewModel(
            LoginRepositoryImpl(api<AuthApi>(client, "https://main.service.example/v3/")),
            LocoRepository(api<UserApi>(client, "https://main.service.example/v3/")),
            IvoryRepository(api<DashboardApi>(client, "https://third.service.example/")),
            MqttClient()
        )
    }

    @After
    fun stop() {
        System.clearProperty(BackendUrl.PROPERTY)
        broker.stop()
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

    /**
     * Blocks until loginResult is non-null, then reports whether it succeeded. A second attempt
     * needs loginResult reset to null first, or the old value would be returned.
     */
    private fun awaitResult(): Boolean {
        waitFor("the login result") { model.loginResult.value != null }
        return model.loginResult.value!!.isSuccess
    }

    @Test
    fun googleIdTokenSignsInOnlyOnceTheServiceVouchedForIt() {
        // No token has been accepted yet, so this attempt fails with SOCIAL_INVALID and stores no
        // session.
        model.login("unknown-id-token", LoginProvider.GOOGLE)
        assertFalse(awaitResult())
        assertEquals("SOCIAL_INVALID", model.errorMessage.value)
        assertNull(SessionManager.preferences.authToken().get())

        server.acceptSocialToken("google-id-token", "streamer@mail.example")
        // Cleared so that awaitResult waits for the second attempt rather than returning the first
        // failure.
        model.loginResult.value = null
        model.login("google-id-token", LoginProvider.GOOGLE)
        assertTrue(awaitResult())
        // last() rather than single(), because the failed attempt was recorded too.
        val (path, body) = sent.last()
        assertEquals("/main/v3/auth/signin/", path)
        assertEquals("google-id-token", body["token"].asString)
        // social_platform is checked exactly as sent; the Truecaller test expects a different
        // code.
        assertEquals(10, body["social_platform"].asInt)
        assertFalse(body.has("truecaller_profile_info"))
        assertNotNull(SessionManager.preferences.authToken().get())
        assertEquals(LoginProvider.GOOGLE, model.loginResult.value!!.socialPlatform)
    }

    @Test
    fun truecallerSendsTheSignedProfileInsteadOfAToken() {
        val profile = TrueProfile().apply {
            payload = "signed-payload"; signature = "sig"; requestNonce = "nonce"
            phoneNumber = "+919876543210"; userLocale = Locale("en", "IN")
        }
        server.acceptSocialToken("signed-payload", "+919876543210")
        model.loginWithTruecaller(profile, LoginProvider.TRUECALLER)
        assertTrue(awaitResult())
        val (path, body) = sent.single()
        assertEquals("/main/v3/auth/signin/", path)
        // Truecaller sends an empty token and puts the signed profile's payload, signature and
        // locale country in truecaller_profile_info. The payload is what the server was told to
        // accept.
        assertEquals("", body["token"].asString)
        assertEquals(50, body["social_platform"].asInt)
        val info = body["truecaller_profile_info"].asJsonObject
        assertEquals("signed-payload", info["payload"].asString)
        assertEquals("sig", info["signature"].asString)
        assertEquals("IN", info["userLocale"].asString)
    }

    @Test
    fun whatsAppIdGoesToThePriradorSignIn() {
        server.acceptSocialToken("wa-919876543210", "+919876543210")
        model.loginWithPriraDor(PriraDorRequest("wa-919876543210"))
        assertTrue(awaitResult())
        val (path, body) = sent.single()
        // This sign-in uses its own path and sends the id as wa_id. The result reports
        // LoginProvider.OTP_LESS even though no provider was passed in.
        assertEquals("/main/v3/auth/signin/prirador/", path)
        assertEquals("wa-919876543210", body["wa_id"].asString)
        assertEquals(LoginProvider.OTP_LESS, model.loginResult.value!!.socialPlatform)
    }
}
