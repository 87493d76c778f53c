/*
 * Drives the app's four repositories against a BackendServer on loopback, each built over
 * backendApi. Every test gets a fresh server and starts with empty auth, refresh and device
 * tokens, so no session carries over between tests. signIn walks the OTP flow and leaves a user's
 * tokens stored, so later calls run as that user. Results are unwrapped by ok, which fails unless
 * the call succeeded, and by error, which expects an ApiError carrying an IvoryApiError. A mutable
 * clock fed to the server lets tests expire access tokens without waiting.
 */
package app.repository

import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.DashboardApi
import app.network.api.service.StreamChatApi
import app.network.api.service.UserApi
import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.OAuthInterceptor
import backend.BackendServer
import backend.backendApi
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.ApiResult
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.core.RefreshTokenRequest
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.LinkPhoneOtpRequest
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.VerifyOtpAndLinkPhoneRequest
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import com.belsanix.locostudio.data.stream.chatModerator.AddModeratorRequest
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat
import com.belsanix.locostudio.data.stream.chatModerator.DeleteModerator
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.network.http.BackendUrl
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Each repository against the backend replacement on loopback, through an OkHttp client built as
 * the DI builds it (HeaderInterceptor, then OAuthInterceptor), with BackendUrl pointing the hosts
 * the code names at the replacement.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesBackendTest {
    private lateinit var server: BackendServer
    /**
     * The server reads this through server.now, so adding accessTtlMillis + 1 makes every access
     * token issued so far count as expired on the next request.
     */
    private var clock = System.currentTimeMillis()

    /**
     * Collects LogoutEvents posted on the default EventBus; it only sees events posted while
     * registered, and must be unregistered afterwards or it stays subscribed.
     */
    class LogoutCatcher {
        val events = mutableListOf<LogoutEvent>()
        @Subscribe fun onLogout(event: LogoutEvent) { events += event }
    }

    /**
     * Lazy, so each client is built when a test first uses it, after startBackend has set
     * BackendUrl.PROPERTY, not when the test instance is constructed.
     */
    private val login by lazy { LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/")) }
    private val loco by lazy { LocoRepository(backendApi<UserApi>("https://main.service.example/v3/")) }
    private val ivory by lazy { IvoryRepository(backendApi<DashboardApi>("https://third.service.example/")) }
    private val chat by lazy { ChatRepository(backendApi<StreamChatApi>("https://fourth.service.example/")) }

    @Before
    fun startBackend() {
        // CoreInitProvider is set up before the SessionManager stores are touched below.
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        // Token expiry on the server follows this test's clock instead of wall time.
        server.now = { clock }
        System.setProperty(BackendUrl.PROPERTY, server.root)
        // All three tokens are cleared, so each test starts with no user and no device; the device
        // test relies on no user token being present when it registers.
        SessionManager.userPrefs.authToken().set(null)
        SessionManager.userPrefs.authRefreshToken().set(null)
        SessionManager.devicePrefs.deviceToken().set(null)
    }

    @After
    fun stopBackend() {
        // Cleared so the property does not outlive this server's port.
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    /**
     * Returns the payload of a Success. Any other ApiResult, including a Success whose data is
     * null, fails with the result in the message.
     */
    private fun <T> ok(result: ApiResult<T>): T = (result as? Success<T>)?.data ?: throw AssertionError("expected success, got $result")

    /**
     * Both casts are unchecked: a Success, or an ApiError whose exception is not an IvoryApiError,
     * ends in a ClassCastException rather than an assertion message.
     */
    private fun error(result: ApiResult<*>): IvoryApiError = ((result as ApiError).exception as IvoryApiError)

    /** Signs a phone in through the OTP flow and stores the tokens where OAuthInterceptor reads them. */
    private fun signIn(phone: String): String = runBlocking {
        // sendSMS makes the server issue an OTP, and issuedOtp reads it back, so no SMS is
        // involved.
        ok(login.sendSMS(SMSRequest(phone, "IN")))
        val tokens = ok(login.verifyOtp(VerifyOtpRequest(phone, server.issuedOtp(phone)!!)))
        SessionManager.userPrefs.authToken().set(tokens.token)
        SessionManager.userPrefs.authRefreshToken().set(tokens.refreshToken)
        // The profile call runs with the tokens just stored. It confirms the sign-in and returns
        // the uid that tests pass as streamer or moderator ids.
        ok(loco.fetchUserProfile()).uid!!
    }

    // ---- LoginRepository ----

    @Test
    fun otpMustMatchAndSignOutRevokesTheSession() = runBlocking {
        ok(login.sendSMS(SMSRequest("9876543210", "IN")))
        val otp = server.issuedOtp("9876543210")!!
        // Picks a code that always differs from the issued one: 000000, or 111111 when the issued
        // OTP happens to be 000000.
        val wrong = error(login.verifyOtp(VerifyOtpRequest("9876543210", if (otp == "000000") "111111" else "000000")))
        assertEquals(400, wrong.statusCode)
        assertEquals("Invalid OTP", wrong.message)
        assertEquals("OTP_INVALID", wrong.errorCode)

        // The right code for a phone never seen before succeeds as a sign-up.
        val tokens = ok(login.verifyOtp(VerifyOtpRequest("9876543210", otp)))
        assertTrue(tokens.isSignUp)
        // The last request outside /alita/ is taken as the verify call, and its headers are the
        // ones HeaderInterceptor added.
        val sent = server.requests.last { !it.path.startsWith("/alita/") }
        assertEquals("5", sent.headers["x-platform"])
        assertEquals("74", sent.headers["x-app-version"])

        // The first logout revokes the session, so sending the same tokens a second time is
        // refused with 401.
        ok(login.logout(RefreshTokenRequest(tokens.token, tokens.refreshToken!!)))
        assertEquals(401, error(login.logout(RefreshTokenRequest(tokens.token, tokens.refreshToken!!))).statusCode)
    }

    @Test
    fun deviceRegistersAndItsTokenSignsLaterCalls() = runBlocking {
        // With no user token stored, registering the push token yields a device-level token,
        // tokenType 1.
        val device = ok(login.registerDevice("push-1"))
        assertEquals(1, device.tokenType)
        SessionManager.devicePrefs.deviceToken().set(device.token)
        // A device token is no user: the user API answers 403, and the call carried the token.
        assertEquals(403, error(loco.fetchUserProfile()).statusCode)
        assertEquals(device.token, server.requests.last { !it.path.startsWith("/alita/") }.headers["x-auth-token"])
        // Once a user is signed in, registering gives back that user's tokens.
        signIn("9000000010")
        // The same push token registered again now returns tokenType 2, the signed-in user's
        // tokens.
        assertEquals(2, ok(login.registerDevice("push-1")).tokenType)
    }

    // ---- LocoRepository ----

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        signIn("9000000001")
        val before = SessionManager.authToken()
        // Moves the clock one millisecond past the access TTL, which expires the stored access
        // token but leaves the refresh token usable.
        clock += server.accessTtlMillis + 1
        val user = runBlocking { ok(loco.fetchUserProfile()) }
        assertEquals("9000000001", user.phone)
        assertNotEquals(before, SessionManager.authToken())
        // The last three requests show the order: the profile call, the refresh, then the profile
        // call repeated. The stored token changed along the way.
        val paths = server.requests.takeLast(3).map { it.path }
        assertEquals(listOf("/main/v3/user/me/", "/main/v3/auth/token/refresh/", "/main/v3/user/me/"), paths)
    }

    @Test
    fun refusedRefreshPostsTheForcedLogout() {
        signIn("9000000002")
        // A refresh token the server never issued makes the refresh fail once the access token has
        // expired.
        SessionManager.userPrefs.authRefreshToken().set("revoked")
        clock += server.accessTtlMillis + 1
        val catcher = LogoutCatcher()
        // Registered before the call and unregistered in finally, so a failed assertion does not
        // leave it subscribed.
        EventBus.getDefault().register(catcher)
        try {
            val result = runBlocking { loco.fetchUserProfile() }
            assertEquals(401, error(result).statusCode)
            // Exactly one LogoutEvent is expected, with this message and true.
            assertEquals(listOf(LogoutEvent("Session expired, Logging out ...", true)), catcher.events)
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
    }

    @Test
    fun phoneLinkUsernameAndAvatar() = runBlocking {
        // Signs 9000000003 up without keeping its tokens, so that number belongs to an account.
        // Linking it from the next user is then refused with 409.
        ok(login.sendSMS(SMSRequest("9000000003", "IN")))
        ok(login.verifyOtp(VerifyOtpRequest("9000000003", server.issuedOtp("9000000003")!!)))
        val other = signIn("9000000004")
        assertEquals(409, error(loco.linkPhoneSendOtp(LinkPhoneOtpRequest("9000000003", "IN"))).statusCode)
        // A free number gets an OTP. A wrong code gives 400, the issued code links the number, and
        // fetchStreamingMissingInfo then reports it.
        ok(loco.linkPhoneSendOtp(LinkPhoneOtpRequest("9000000005", "IN")))
        assertEquals(400, error(loco.linkVerifyOtpAndLink(VerifyOtpAndLinkPhoneRequest("9000000005", "bad"))).statusCode)
        ok(loco.linkVerifyOtpAndLink(VerifyOtpAndLinkPhoneRequest("9000000005", server.issuedOtp("9000000005")!!)))
        assertEquals("9000000005", ok(loco.fetchStreamingMissingInfo()).phoneNumber)

        // The name is first confirmed available, then claimed through the Ivory profile update and
        // read back from the user profile. The name A! is rejected with 400.
        assertTrue(ok(loco.verifyUserName("ana_streams"))["is_available"].asBoolean)
        ok(ivory.updateProfile(UpdateProfileBody().apply { userName = "ana_streams" }))
        assertEquals("ana_streams", ok(loco.fetchUserProfile()).username)
        assertEquals(400, error(loco.verifyUserName("A!")).statusCode)

        // The uploaded file's URL is built from the server root, the uploader's uid and the file
        // name.
        val part = MultipartBody.Part.createFormData("file", "me.png", byteArrayOf(1, 2, 3).toRequestBody("image/png".toMediaType()))
        val uploaded = ok(loco.updateAvatar(part))
        assertEquals("${server.root}/static/uploads/$other/me.png", uploaded["image_url"].asString)
        assertTrue(ok(loco.getAllAvatars()).isNotEmpty())
    }

    // ---- IvoryRepository ----

    @Test
    fun streamDefaultsKeyAndPermissions() = runBlocking {
        signIn("9000000006")
        // A new user has no stream yet: fetching or updating it gives 404, and canStream is 0.
        assertEquals(404, error(ivory.fetchStreamData()).statusCode)
        assertEquals(0, ok(ivory.fetchUserPermissions()).data!!.canStream)

        val title = "Evening run".toRequestBody("text/plain".toMediaType())
        assertEquals(404, error(ivory.updateStream(null, title, null, null, null, null)).statusCode)
        // Only the game part is sent. createStream echoes it, and a second create for the same
        // user is refused with 409.
        val created = ok(ivory.createStream(null, title, null, null, "g2".toRequestBody(null), null))
        assertEquals("g2", created.game)
        assertEquals(409, error(ivory.createStream(null, title, null, null, null, null)).statusCode)
        val settings = ok(ivory.fetchStreamData())
        // Fetching the stream data also stores ingestUrl and streamKey, joined by a slash, in
        // deepLinkStore.
        assertEquals("${settings.ingestUrl}/${settings.streamKey}", SessionManager.deepLinkStore.streamerStreamKey().get())

        // Setting a username turns canStream to 1. fetchUserPermissions also stores the permission
        // in deepLinkStore, which the next assertion reads.
        ok(ivory.updateProfile(UpdateProfileBody().apply { userName = "runner" }))
        assertEquals(1, ok(ivory.fetchUserPermissions()).data!!.canStream)
        assertEquals(1, SessionManager.deepLinkStore.userPermission().get()!!.canStream)
        assertEquals(3, ok(ivory.fetchGames()).results!!.size)
    }

    @Test
    fun moderatorsAreAddedOnceAndRemovedOnce() = runBlocking {
        // signIn overwrites the stored tokens, so after these two calls the streamer's session
        // makes the moderator calls.
        val mod = signIn("9000000007")
        val streamer = signIn("9000000008")
        ok(ivory.addModerator(AddModeratorRequest(streamer, mod, "s1")))
        // Adding the same moderator twice gives 409. Removing them twice gives 404 with the
        // message Not a moderator.
        assertEquals(409, error(ivory.addModerator(AddModeratorRequest(streamer, mod, "s1"))).statusCode)
        ok(ivory.deleteModerator(DeleteModerator(streamer, mod, null, "s1")))
        val again = error(ivory.deleteModerator(DeleteModerator(streamer, mod, null, "s1")))
        assertEquals(404, again.statusCode)
        assertEquals("Not a moderator", again.message)
    }

    // ---- ChatRepository ----

    @Test
    fun deletedChatLeavesHistoryAndLiveChat() = runBlocking {
        val streamer = signIn("9000000009")
        // The stream and its chats are seeded straight into the server, not through the app.
        val stream = server.addStream(streamer, "Live")
        val first = server.addChat(stream, streamer, "hello")
        server.addChat(stream, streamer, "second")
        assertEquals(2, ok(chat.fetchStreamChatForStreamer(stream)).chats!!.size)

        // Deleting the first chat removes it from the history. A second delete of the same id
        // gives 404, and so does an unknown stream id.
        ok(chat.deleteChat(stream, DeleteChat(first, stream)))
        assertEquals(listOf("second"), ok(chat.fetchStreamChatHistoryForStreamer(stream)).chats!!.map { it.message!!.message })
        assertEquals(404, error(chat.deleteChat(stream, DeleteChat(first, stream))).statusCode)
        assertEquals(404, error(chat.fetchStreamChatForStreamer("nope")).statusCode)
    }
}
