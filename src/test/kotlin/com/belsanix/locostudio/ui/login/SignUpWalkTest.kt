/*
 * Drives SignUpActivity through each sign-in route against the Studio rule's backend, then checks
 * which activity the hub starts next. Google and WhatsApp answers come back through Robolectric's
 * receiveResult on the intent the hub launched. Truecaller's profile is handed to the SDK before
 * the button is pressed. Phone sign-in types the OTP the backend recorded as issued. Every test
 * starts signed out, so a stored auth token afterwards shows a sign-in went through, and each
 * social token is registered with acceptSocialToken before the answer that carries it.
 */
package com.belsanix.locostudio.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import app.chat.support.SessionManager
import backend.Studio
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity
import com.belsanix.locostudio.ui.stream.PermissionActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status
import com.prirador.main.PriradorLoginActivity
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import io.verloop.sdk.VerloopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Locale

/**
 * The sign-up hub as the intro's "get started" opens it, walked through each way in and the
 * suspended account, to the screen the app opens next. The sign-in services hand
 * their answers back as Android would (an activity result) or through their stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpWalkTest {
    /**
     * JUnit rule supplying the backend server, activity start-up and the await and next helpers
     * used throughout.
     */
    @get:Rule val studio = Studio()
    private lateinit var hub: SignUpActivity

    @Before
    fun openHub() {
        // Drops any token left by an earlier test so each walk begins signed out.
        SessionManager.clearSession()
        hub = studio.start(SignUpActivity::class.java)
    }

    /**
     * Fails the test when the view has no click listener, since performClick returns false in that
     * case.
     */
    private fun click(id: Int) = assertTrue(hub.findViewById<View>(id).performClick())

    /** The screen the hub opened after the login (the walk ends there). */
    private fun routedTo(): String = studio.await("the next screen") {
        // A queued Google sign-in launch does not count, so the wait goes on until some other
        // activity is started; peek leaves the queue untouched.
        shadowOf(hub).peekNextStartedActivity()?.takeIf { it.component?.className != SignInHubActivity::class.java.name }
    }.component!!.className

    /** Asks for an OTP for [phone] on the number page; the code the backend sent. */
    private fun requestOtp(phone: String): String {
        // Waits for the number page to be inflated before typing, then requests a code; the
        // backend's record of the issued OTP is returned as the code itself.
        studio.await("the phone page") { hub.findViewById<EditText>(R.id.phoneNumberEt) }.setText(phone)
        click(R.id.getOtpBtn)
        return studio.await("the OTP for $phone") { studio.server.issuedOtp(phone) }
    }

    /**
     * One digit per box, so the code needs at least four characters or indexing throws.
     */
    private fun typeOtp(code: String) = listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4).forEachIndexed { i, id ->
        hub.findViewById<EditText>(id).setText(code[i].toString())
    }

    /** Google's account picker answers the hub's launch as Android would. */
    private fun answerGoogle(resultCode: Int, idToken: String?) {
        // nextStartedActivity removes the launch from the queue, so routedTo later sees only what
        // the hub started after it.
        val launched = shadowOf(hub).nextStartedActivity
        assertEquals(SignInHubActivity::class.java.name, launched.component!!.className)
        // A null idToken sends no data, like a cancelled picker; otherwise the intent carries an
        // account and a success status under the extra keys used here.
        val data = idToken?.let {
            val account = GoogleSignInAccount.zaa("1", it, "streamer@mail.example", null, null, null, null, 0L, "1", emptySet())
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        }
        shadowOf(hub).receiveResult(launched, resultCode, data)
    }

    @Test
    fun googleSignInOfANewUserLeadsToOnboardingAfterACancelledPicker() {
        click(R.id.googleLoginButton)
        answerGoogle(Activity.RESULT_CANCELED, null)
        studio.await { Unit }
        assertNull(shadowOf(hub).peekNextStartedActivity())
        // No request to the sign-in endpoint shows the cancel stopped before reaching the backend.
        assertTrue(studio.server.requests.none { it.path.endsWith("/auth/signin/") })

        studio.server.acceptSocialToken("google-id-token", "streamer@mail.example")
        click(R.id.googleLoginButton)
        answerGoogle(Activity.RESULT_OK, "google-id-token")
        assertEquals(OnBoardingActivity::class.java.name, routedTo())
        // After routing, the Google token is kept in the deep-link store, an auth token is saved
        // and the hub finishes itself.
        assertEquals("google-id-token", SessionManager.DeepLinkStore.googleAccessToken().get())
        assertNotNull(SessionManager.userPrefs.authToken().get())
        assertTrue(hub.isFinishing)
    }

    @Test
    fun streamerWithPhoneAndGoogleLinkedGoesPastOnboardingToThePermissionGate() {
        // An earlier session signed in by phone and linked this Google account.
        studio.signIn("9876543210")
        studio.server.acceptSocialToken("link-token", "streamer@mail.example")
        // Links the Google token over a raw HTTP call carrying the phone session's token, so the
        // backend ties both logins to one user before the session is cleared.
        val link = URL(studio.server.root + "/main/v3/user/social/link/").openConnection() as HttpURLConnection
        link.requestMethod = "POST"; link.doOutput = true
        link.setRequestProperty("X-Auth-Token", SessionManager.userPrefs.authToken().get())
        link.setRequestProperty("Content-Type", "application/json")
        link.outputStream.use { it.write("""{"token":"link-token"}""".toByteArray()) }
        assertEquals(200, link.responseCode)
        SessionManager.clearSession()

        studio.server.acceptSocialToken("google-id-token", "streamer@mail.example")
        click(R.id.googleLoginButton)
        answerGoogle(Activity.RESULT_OK, "google-id-token")
        // With phone and Google both linked, the user skips onboarding, unlike the new Google user
        // in the first test.
        assertEquals(PermissionActivity::class.java.name, routedTo())
        assertTrue(hub.isFinishing)
    }

    @Test
    fun phoneAndOtpSignInKeepsTheUserOnTheOtpPageAfterAWrongCode() {
        val phone = "9876543210"
        click(R.id.phoneNumberButton)
        // The first two OTP requests use other numbers; only the number asked for after Edit is
        // the one signed in with.
        requestOtp("9876500001")
        // Back to the hub before the resend countdown is due (5 s after a send), and in again.
        hub.onBackPressed()
        // Idles just past 5 s so that countdown's due time passes while the hub is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_200))
        click(R.id.phoneNumberButton)
        requestOtp("9876500002")
        // Edit brings the number page back, where the user can ask again.
        click(R.id.editPhoneNo)
        // The button is usable again on the number page, so a third number can be requested.
        assertTrue(hub.findViewById<View>(R.id.getOtpBtn).isEnabled)
        val otp = requestOtp(phone)
        val flipper = hub.findViewById<ViewFlipper>(R.id.phoneVerificationFlipper)
        // Child 1 of the flipper is the OTP page, which a requested code switches to.
        assertEquals(1, flipper.displayedChild)

        // Picks a code sure to differ from the issued one: 2222 when the real code is 1111, 1111
        // otherwise.
        typeOtp(if (otp == "1111") "2222" else "1111")
        val status = hub.findViewById<TextView>(R.id.otpStatus)
        // A wrong code shows the invalid-OTP text, keeps the OTP page, starts nothing and stores
        // no token.
        studio.await("the wrong code's answer") { status.text.toString().takeIf { it == hub.getString(R.string.invalid_otp) } }
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(1, flipper.displayedChild)
        assertNull(shadowOf(hub).peekNextStartedActivity())
        assertNull(SessionManager.userPrefs.authToken().get())

        // Retyping all four boxes with the right code signs in, and the saved user's phone is the
        // number asked for last.
        typeOtp(otp)
        assertEquals(OnBoardingActivity::class.java.name, routedTo())
        assertEquals(phone, SessionManager.getUser()?.phone)
        assertTrue(hub.isFinishing)
    }

    @Test
    fun truecallerProfileSignsInAfterADeclinedConsent() {
        click(R.id.truecallerLoginButton)
        // With no profile given to the SDK yet, the button shows the failure toast instead of
        // signing in.
        studio.await("the failure toast") { ShadowToast.getTextOfLatestToast() }
        assertEquals(hub.getString(R.string.truecaller_login_failed), ShadowToast.getTextOfLatestToast())

        studio.server.acceptSocialToken("signed-payload", "+919876543210")
        // The payload equals the token just registered with the backend, so the sign-in sent from
        // this profile is accepted.
        TruecallerSDK.handProfileForTest(TrueProfile().apply {
            payload = "signed-payload"; signature = "sig"; requestNonce = "nonce"
            phoneNumber = "+919876543210"; userLocale = Locale("en", "IN")
        })
        click(R.id.truecallerLoginButton)
        assertEquals(OnBoardingActivity::class.java.name, routedTo())
        assertNotNull(SessionManager.userPrefs.authToken().get())
    }

    @Test
    fun whatsAppSignInAnswersWithTheWhatsAppIdAfterACancelledHandOff() {
        // Clicks the WhatsApp button, checks that it launched PriradorLoginActivity and feeds that
        // launch the given result.
        fun handOff(resultCode: Int, data: Intent?) {
            click(R.id.whatsappLoginButton)
            val launched = shadowOf(hub).nextStartedActivity
            assertEquals(PriradorLoginActivity::class.java.name, launched.component!!.className)
            shadowOf(hub).receiveResult(launched, resultCode, data)
        }
        handOff(Activity.RESULT_CANCELED, null)
        studio.await { Unit }
        assertNull(shadowOf(hub).peekNextStartedActivity())

        studio.server.acceptSocialToken("wa-1", "+919876543210")
        // The waId is the token the backend was told to accept, and the sign-in goes to the
        // prirador path.
        handOff(Activity.RESULT_OK, Intent().putExtra("waId", "wa-1").putExtra("userNumber", "919876543210"))
        assertEquals(OnBoardingActivity::class.java.name, routedTo())
        assertTrue(studio.server.requests.any { it.path.endsWith("/auth/signin/prirador/") })
        assertNotNull(SessionManager.userPrefs.authToken().get())
    }

    @Test
    fun suspendedAccountOpensTheSuspendedScreenWithSupportAndTryAgain() {
        // By phone: the right OTP of a suspended number.
        studio.server.suspendAccount("9876500003")
        click(R.id.phoneNumberButton)
        // The right OTP of a suspended number still leads only to SuspendedUserActivity.
        typeOtp(requestOtp("9876500003"))
        assertTrue(studio.next(hub) is SuspendedUserActivity)

        studio.server.suspendAccount("banned@mail.example")
        studio.server.acceptSocialToken("google-id-token", "banned@mail.example")
        click(R.id.googleLoginButton)
        answerGoogle(Activity.RESULT_OK, "google-id-token")
        val suspended = studio.next(hub)
        assertTrue(suspended is SuspendedUserActivity)
        // No token is saved and the hub stays open, unlike a normal sign-in.
        assertNull(SessionManager.userPrefs.authToken().get())
        assertFalse(hub.isFinishing)

        suspended.findViewById<TextView>(R.id.supportButton).performClick()
        // Support opens the Verloop screen; try again starts a fresh hub and closes the suspended
        // screen.
        assertEquals(VerloopActivity::class.java.name, shadowOf(suspended).nextStartedActivity.component!!.className)
        suspended.findViewById<TextView>(R.id.tryAgainButton).performClick()
        assertEquals(SignUpActivity::class.java.name, shadowOf(suspended).nextStartedActivity.component!!.className)
        assertTrue(suspended.isFinishing)
    }
}
