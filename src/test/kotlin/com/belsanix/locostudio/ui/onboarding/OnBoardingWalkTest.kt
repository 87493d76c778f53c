/*
 * Runs OnBoardingActivity under the Studio rule for two signed-in users and checks the outcome on
 * the backend through getMeProfile. The phone user answers Google's sign-in through receiveResult,
 * then fills in the username, gender and birth date steps, each awaited until its view shows. The
 * Google user first has a splash view model load the onboarding config from Remote Config
 * defaults. That user then links a phone in a separately built PhoneLinkActivity whose result is
 * fed back to onboarding. What the walks store in SessionManager and Remote Config is reset after
 * each test.
 */
package com.belsanix.locostudio.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.DatePicker
import android.widget.RadioButton
import android.widget.TextView
import app.chat.support.SessionManager
import app.network.api.service.AuthApi
import app.network.api.service.UserApi
import app.repository.LocoRepository
import app.repository.LoginRepositoryImpl
import app.splash.listeners.LoadStudioConfig
import app.stream.model.LoginProvider
import backend.Studio
import backend.backendApi
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.login.SocialLoginRequest
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.ui.splash.SplashViewModel
import com.belsanix.locostudio.ui.stream.PermissionActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Onboarding as the splash opens it for a signed-in streamer whose profile can't stream yet.
 * Signed in by phone: link Google, a username (once too short), gender and birth date; the
 * permission screen opens and the backend holds the whole profile. Signed in by Google: the phone
 * is linked by OTP in PhoneLinkActivity (once a wrong OTP; the stored onboarding config turns WhatsApp
 * linking off), and onboarding moves on to the username.
 */
@RunWith(RobolectricTestRunner::class)
class OnBoardingWalkTest {
    @get:Rule val studio = Studio()

    /** What the walks stored outlives them: the onboarding config and Remote Config's defaults go. */
    @After
    fun clearConfig() {
        // Null removes the stored onboarding config; empty defaults drop the key the second walk
        // set.
        SessionManager.configStore.onBoardingConfig().set(null)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /**
     * Reads the profile as the backend holds it; the !! makes the test fail if the body is empty.
     */
    private fun me(): User = runBlocking { backendApi<UserApi>("https://main.service.example/v3/").getMeProfile().body()!! }

    @Test
    fun streamerLinksGoogleThenGivesUsernameGenderAndBirthDate() {
        studio.signIn("9300000001")
        // Built through a controller instead of studio.start, so the test can later pause, stop
        // and destroy it.
        val controller = Robolectric.buildActivity(OnBoardingActivity::class.java).setup()
        val onboarding = controller.get()
        fun <T : View> view(id: Int): T = onboarding.findViewById(id)

        // Step 1: the phone is linked, Google is not; continue opens Google's sign-in.
        studio.await("the linking step") { view<TextView>(R.id.email_text).text.takeIf { it == "Link your Google Account" } }
        view<View>(R.id.continue_link_button).performClick()
        // Takes the Google launch off the queue; its intent is what receiveResult answers.
        val googleSignIn = shadowOf(onboarding).nextStartedActivityForResult
        studio.server.acceptSocialToken("google-id-token", "ana@example.com")
        // The account carries the token registered just above, so the backend accepts the link.
        val account = GoogleSignInAccount.zaa("1", "google-id-token", "ana@example.com", "Ana", null, null, null,
            Long.MAX_VALUE / 2000, "ana", emptySet())
        shadowOf(onboarding).receiveResult(googleSignIn.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))

        // Step 2: username (and avatar).
        studio.await("the username step") { view<View>(R.id.username_avatar).takeIf { it.visibility == View.VISIBLE } }
        view<TextView>(R.id.username_edit).text = "ana"
        // Three characters raise the length error and keep the button disabled; a longer name
        // enables it only after the backend check answers.
        assertEquals("Minimum characters are 4", view<TextInputLayout>(R.id.username_layout).error)
        assertFalse(view<View>(R.id.update_avatar_username_button).isEnabled)
        view<TextView>(R.id.username_edit).text = "ana_streams"
        studio.await("the username check") { view<View>(R.id.update_avatar_username_button).takeIf { it.isEnabled } }
        view<View>(R.id.update_avatar_username_button).performClick()

        // Step 3: gender and a birth date from the picker.
        studio.await("the birth date step") { view<View>(R.id.birthdate_layout).takeIf { it.visibility == View.VISIBLE } }
        view<RadioButton>(R.id.female).performClick()
        view<View>(R.id.birthdate_text).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // DatePicker months start at 0, so this is 15 January 2000, read back below as 15/01/2000.
        dialog.findViewById<DatePicker>(R.id.date_picker).updateDate(2000, 0, 15)
        dialog.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(view<View>(R.id.add_birthdate_button).isEnabled)
        view<View>(R.id.add_birthdate_button).performClick()

        // The permission screen comes up, then Android destroys onboarding; the update has gone through.
        assertEquals(PermissionActivity::class.java, studio.next(onboarding).javaClass)
        controller.pause().stop().destroy()
        // Polls until the backend shows a gender, then checks every field; choosing female is
        // stored as 2.
        val profile = studio.await("the profile on the backend") { me().takeIf { it.gender != null } }
        assertEquals("ana_streams", profile.username)
        assertEquals(2, profile.gender)
        assertEquals("15/01/2000", profile.dateOfBirth)
        assertEquals("ana@example.com", profile.email)
    }

    @Test
    fun streamerSignedInByGoogleLinksAPhoneByOtp() {
        // Signs in by Google straight through the login repository, using the provider's code, and
        // stores both tokens as the session.
        runBlocking {
            studio.server.acceptSocialToken("google-sign-in", "bo@example.com")
            val tokens = (LoginRepositoryImpl(backendApi<AuthApi>("https://main.service.example/v3/"))
                .login(SocialLoginRequest("google-sign-in", LoginProvider.GOOGLE.code)) as Success).data
            SessionManager.userPrefs.authToken().set(tokens.token)
            SessionManager.userPrefs.authRefreshToken().set(tokens.refreshToken)
        }
        // WhatsApp is installed, but the onboarding config the splash stored from Remote Config turns its linking off.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        val splash = SplashViewModel(LocoRepository(backendApi("https://main.service.example/v3/")),
            LoginRepositoryImpl(backendApi("https://main.service.example/v3/")))
        // The defaults are set before LoadStudioConfig runs on the next line, so the stored
        // onboarding config has WhatsApp linking off.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("studio_onboarding_config" to "{\"whatsapp_enabled\": false}"))
        runBlocking { LoadStudioConfig(splash)() }
        val onboarding = studio.start(OnBoardingActivity::class.java)
        // The linking step shows the Google email; continue asks for a result from
        // PhoneLinkActivity.
        studio.await("the linking step") { onboarding.findViewById<TextView>(R.id.email_text).text.takeIf { it == "bo@example.com" } }
        onboarding.findViewById<View>(R.id.continue_link_button).performClick()
        val request = shadowOf(onboarding).nextStartedActivityForResult
        assertEquals(PhoneLinkActivity::class.java.name, request.intent.component!!.className)
        // Robolectric records the request without starting the activity, so the test builds it
        // from the same intent.
        val phoneLink = Robolectric.buildActivity(PhoneLinkActivity::class.java, request.intent).setup().get()
        fun <T : View> view(id: Int): T = phoneLink.findViewById(id)

        view<TextView>(R.id.phoneNumberEt).text = "9300000002"
        view<View>(R.id.getOtpBtn).performClick()
        val otp = studio.await("the SMS") { studio.server.issuedOtp("9300000002") }
        // Same four-box entry as on the sign-up hub, one character per box.
        fun typeOtp(code: String) = listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).forEachIndexed { i, id -> view<TextView>(id).text = code[i].toString() }
        typeOtp(if (otp == "1111") "2222" else "1111")
        studio.await("the wrong OTP refused") { view<TextView>(R.id.otpStatus).text.toString().takeIf { it == "Invalid OTP" } }
        typeOtp(otp)
        // PhoneLinkActivity finishes itself after the right code; its result code and intent are
        // then handed to onboarding as the answer to its request.
        studio.await("the phone link screen to close") { phoneLink.takeIf { it.isFinishing } }

        shadowOf(onboarding).receiveResult(request.intent, shadowOf(phoneLink).resultCode, shadowOf(phoneLink).resultIntent)
        studio.await("the username step") { onboarding.findViewById<View>(R.id.username_avatar).takeIf { it.visibility == View.VISIBLE } }
        // The backend now holds the linked phone on this user's profile.
        assertEquals("9300000002", me().phone)
    }
}
