/*
 * Tests WebViewModel.loadToken against a BackendServer on loopback. viewModel wires LocoRepository
 * to a UserApi client built with the app's header and OAuth interceptors and BackendUrl. post and
 * uidFor call the server directly with a plain OkHttpClient, so the setup and the checks bypass
 * the app. load starts the request and spins the main looper until tokenResponse or messages holds
 * a value, or five seconds pass.
 */
package app.web

import android.os.Looper
import app.chat.support.SessionManager
import app.network.api.service.UserApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import app.repository.LocoRepository
import backend.BackendServer
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.web.WebViewModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The web screen's token for a scoped page (WebViewModel.loadToken through FetchTokenContinuation and
 * LocoRepository), against the backend replacement on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class WebTokenTest {
    private lateinit var server: BackendServer
    /**
     * Plain client with no interceptors. It is used for the OTP setup and for resolving a token to
     * its uid.
     */
    private val http = OkHttpClient()

    @Before
    fun startBackend() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
        SessionManager.userPrefs.authToken().set(null)
        SessionManager.userPrefs.authRefreshToken().set(null)
    }

    @After
    fun stopBackend() {
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    private fun viewModel() = WebViewModel(LocoRepository(Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(OAuthInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build().create(UserApi::class.java)))

    private fun post(path: String, body: String): JsonObject = http.newCall(Request.Builder().url(server.root + path)
        .post(body.toRequestBody("application/json".toMediaType())).build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /**
     * Sends the token exactly as given in the Authorization header and reads uid from the profile
     * reply.
     */
    private fun uidFor(token: String): String =
        http.newCall(Request.Builder().url(server.root + "/main/v3/user/me/").header("Authorization", token).build())
            .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject["uid"].asString }

    private fun load(model: WebViewModel) {
        model.loadToken("stream_now")
        val end = System.currentTimeMillis() + 5000
        // Stops on whichever LiveData is set first; the tests then assert that the other one
        // stayed null.
        while (model.tokenResponse.value == null && model.messages.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aSignedInUserGetsAFreshTokenForTheScope() {
        // Signs in over raw JSON instead of through the repository. The access_token and
        // refresh_token from the reply are then stored in SessionManager for the model's client to
        // use.
        post("/main/v3/auth/otp/send/", """{"phone":"9000000201","country":"IN"}""")
        val tokens = post("/main/v3/auth/otp/verify/", """{"phone":"9000000201","code":"${server.issuedOtp("9000000201")}"}""")
        val session = tokens["access_token"].asString
        SessionManager.userPrefs.authToken().set(session)
        SessionManager.userPrefs.authRefreshToken().set(tokens["refresh_token"].asString)

        val model = viewModel()
        load(model)

        val scoped = model.tokenResponse.value!!
        // The scoped token differs from the session token yet resolves to the same uid, so it is a
        // new token for the same user.
        assertNotEquals(session, scoped.token)
        assertEquals(uidFor(session), uidFor(scoped.token!!))
        assertNull(model.messages.value)
    }

    @Test
    fun withoutASessionThePageGetsAMessageInstead() {
        // With no stored tokens the request fails, so messages holds the text for the page and
        // tokenResponse stays null.
        val model = viewModel()
        load(model)

        assertNull(model.tokenResponse.value)
        assertEquals("Failed to open dashboard at the moment, Please try again later", model.messages.value)
    }
}
