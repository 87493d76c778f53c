/*
 * Exercises OnBoardingViewModel, PhoneLinkViewModel and ChooseAvatarViewModel with real
 * repositories, whose APIs backendApi builds for the main and third service URLs, while a
 * BackendServer on loopback answers. Before each test the core provider is set up and the
 * BackendUrl system property is set to the server's root; afterwards it is cleared and the server
 * stopped. Each test signs in through the login repository, then reads the view models' LiveData
 * by spinning the main looper, and some checks read server.requests for the path hit last.
 */
package com.belsanix.locostudio.ui.onboarding

import android.os.Looper
import androidx.lifecycle.LiveData
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.onboarding.ui.verifyOtp
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.stream.model.LoginProvider
import backend.BackendServer
import backend.backendApi
import com.belsanix.locostudio.R
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.SMSRequest
import com.belsanix.locostudio.data.login.VerifyOtpRequest
import com.belsanix.locostudio.data.user.UpdateProfileBody
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel
import com.belsanix.locostudio.data.user.AvatarInfo
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The onboarding rules through the real view models and repositories, against the backend
 * replacement on loopback: the step the missing info leads to, linking, the username check, the
 * avatar upload, the referral, the phone link and the preset avatars.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingRulesTest {
    /**
     * A new server per test, started in startBackend and stopped in stopBackend.
     */
    private lateinit var server: BackendServer

    /**
     * Lazy, so each API is built on first use inside a test, after startBackend has set the
     * backend property.
     */
    private val login by lazy { LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/")) }
    private val loco by lazy { LocoRepository(backendApi<UserApi>("https://main.service.example/v3/")) }
    private val ivory by lazy { IvoryRepository(backendApi<DashboardApi>("https://third.service.example/")) }

    @Before
    fun startBackend() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        server = BackendServer().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
    }

    @After
    fun stopBackend() {
        System.clearProperty(BackendUrl.PROPERTY)
        server.stop()
    }

    /**
     * Sends the SMS, verifies with the code the server recorded for that phone and stores both
     * tokens, so later calls run as this user. A second call switches users. The Success casts
     * make the test fail if either call does not succeed.
     */
    private fun signIn(phone: String) = runBlocking {
        (login.sendSMS(SMSRequest(phone, "IN")) as Success)
        val tokens = (login.verifyOtp(VerifyOtpRequest(phone, server.issuedOtp(phone)!!)) as Success).data
        SessionManager.userPrefs.authToken().set(tokens.token)
        SessionManager.userPrefs.authRefreshToken().set(tokens.refreshToken)
    }

    /** Runs the main looper until the view model has posted a value. */
    private fun <T> await(data: LiveData<T>): T {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null value counts as not yet posted, which is why tests reset a LiveData to null
            // before expecting the same channel again.
            data.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value posted")
    }

    @Test
    fun missingInfoLeadsFromLinkingToUsernameOnceGoogleIsLinked() {
        signIn("9100000001")
        val vm = OnBoardingViewModel(loco, ivory)
        vm.checkMissingInfoForStreaming()
        val first = await(vm.missingInfoResult)
        // The result pairs a flag with the missing-info data: the phone from sign-in is present
        // and there is no Google email yet.
        assertTrue(first.first)
        assertEquals("9100000001", first.second!!.phoneNumber)
        assertNull(first.second!!.googleEmail)

        server.acceptSocialToken("google-id-token", "ana@example.com")
        vm.linkAccount("ana@example.com", "google-id-token", LoginProvider.GOOGLE)
        // A successful link arrives on linkSocialMessage as the email, the message string id and
        // the provider.
        assertEquals(Triple<String?, Int, LoginProvider>("ana@example.com", R.string.linked_successfully, LoginProvider.GOOGLE), await(vm.linkSocialMessage))
        assertEquals("/main/v3/user/social/link/", server.requests.last().path)

        // The same token a second time is not vouched for any more: the failure channel gets it.
        vm.linkAccount("ana@example.com", "google-id-token", LoginProvider.GOOGLE)
        assertEquals("Sign-in was not confirmed" to LoginProvider.GOOGLE, await(vm.linkSocialResult))

        // Reset so await waits for the fresh check instead of returning the earlier pair.
        vm.missingInfoResult.value = null
        vm.checkMissingInfoForStreaming()
        assertEquals("ana@example.com", await(vm.missingInfoResult).second!!.googleEmail)
    }

    @Test
    fun usernameIsCheckedAndTakenNamesAreRefused() {
        signIn("9100000002")
        // The first user claims the name, then a second user signs in and checks it.
        runBlocking { ivory.updateProfile(UpdateProfileBody().apply { userName = "taken_name" }) }
        signIn("9100000003")
        val vm = OnBoardingViewModel(loco, ivory)
        vm.verifyUsername("taken_name")
        // A taken name's message is posted on pendingToken; a free name's check result comes on
        // profile with is_available true.
        assertEquals("Username already taken", await(vm.pendingToken))
        vm.verifyUsername("free_name")
        assertTrue(await(vm.profile)!!["is_available"].asBoolean)
        assertEquals("/main/v3/user/username/check/", server.requests.last().path)

        // The update itself is also refused for a taken name; on success, the result's second
        // value is the tag passed in.
        vm.updateProfile(UpdateProfileBody().apply { userName = "taken_name" }, "username")
        assertEquals("Username already taken", await(vm.profileUpdateError))
        vm.updateProfile(UpdateProfileBody().apply { userName = "free_name" }, "username")
        assertEquals("username", await(vm.profileUpdateResult).second)
    }

    @Test
    fun avatarGoesUpAsAMultipartJpeg() {
        signIn("9100000004")
        val vm = OnBoardingViewModel(loco, ivory)
        val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xD9.toByte())
        // Sent as a part named avatar with file name 1.jpeg; the returned URL ends with that name,
        // and the last request is multipart.
        vm.uploadAvatar(MultipartBody.Part.createFormData("avatar", "1.jpeg", jpeg.toRequestBody("image/jpeg".toMediaType())))
        // The upload's message and URL arrive on phoneLinkResult.
        val (message, url) = await(vm.phoneLinkResult)
        assertEquals("Profile picture updated", message)
        assertTrue(url!!.endsWith("/1.jpeg"))
        assertTrue(server.requests.last().headers["content-type"]!!.startsWith("multipart/form-data"))
    }

    @Test
    fun referralCodeMustNameAnotherStreamerOnce() {
        signIn("9100000005")
        runBlocking { ivory.updateProfile(UpdateProfileBody().apply { userName = "referrer" }) }
        signIn("9100000006")
        val vm = OnBoardingViewModel(loco, ivory)
        // An unknown username is refused and the referrer's username is accepted. A repeat is
        // refused too, read from pendingEmail after that channel is reset.
        vm.applyReferralCode("nobody")
        assertEquals("Invalid referral code", await(vm.pendingEmail))
        vm.applyReferralCode("referrer")
        assertEquals("Referral code applied", await(vm.pendingPhone))
        vm.pendingEmail.value = null
        vm.applyReferralCode("referrer")
        assertEquals("Referral already applied", await(vm.pendingEmail))
    }

    @Test
    fun phoneIsLinkedOnlyWithTheOtpSentToIt() {
        signIn("9100000007")
        val vm = PhoneLinkViewModel(loco, ivory)
        vm.sendSms("9100000008", null)
        assertTrue(await(vm.sendSmsSuccess))
        // Picks a six-digit code sure to differ from the one issued to the new number.
        vm.verifyOtp(if (server.issuedOtp("9100000008") == "000000") "111111" else "000000")
        assertEquals("OTP_INVALID", await(vm.linkPhoneResult).first)
        vm.verifyOtp(server.issuedOtp("9100000008")!!)
        // A right code sets linkInProgress to true, and the backend's missing info then shows the
        // newly linked phone.
        assertTrue(await(vm.linkInProgress))
        assertEquals("9100000008", runBlocking { (loco.fetchStreamingMissingInfo() as Success).data.phoneNumber })
    }

    @Test
    fun presetAvatarsAreListedAndOneIsSaved() {
        signIn("9100000009")
        val vm = ChooseAvatarViewModel(loco)
        // The backend serves four presets; saving the second returns it together with a message.
        val avatars = await(vm.avatars)
        assertEquals(4, avatars.size)
        vm.changeAvatar(avatars[1])
        val (saved, message) = await(vm.selectedAvatarWithName)
        assertEquals(avatars[1].avatarId, saved.avatarId)
        assertEquals("Avatar updated", message)
        // An id that is not among the presets still reaches savedAvatar with that id.
        vm.changeAvatar(AvatarInfo("nope", null))
        assertEquals("nope", await(vm.savedAvatar).avatarId)
    }
}
