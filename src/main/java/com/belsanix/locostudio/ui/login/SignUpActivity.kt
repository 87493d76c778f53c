/*
 * Builds the Google sign-in client, sets up the Truecaller SDK and starts the WhatsApp helper in
 * onCreate, then gives the four buttons listener classes that are each built with this activity
 * and watches the login and onboarding view models. The activity is its own LoginCallback, and
 * onLoginSuccess asks the onboarding model for missing info, whose answer goes to
 * MissingInfoObserver. Truecaller answers come back through ITrueCallback once onActivityResult
 * forwards them. loginMethod and loginError are public state shared with those classes, and
 * trackLoginEvent reads both when it reports an outcome.
 */
package com.belsanix.locostudio.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.auth.login.GoogleLoginClickListener
import app.auth.login.GoogleSignInResultHandler
import app.auth.login.SignUpLoginResultObserver
import app.auth.login.MissingInfoObserver
import app.auth.login.PhoneNumberEntryClickListener
import app.auth.login.SignUpBaseActivity
import app.auth.login.SignUpErrorObserver
import app.auth.login.TruecallerLoginClickListener
import app.auth.login.WhatsAppLoginClickListener
import app.chat.support.EventParams
import app.chat.support.StudioAnalytics
import app.common.LoginCallback
import app.stream.model.LoginProvider
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.prirador.views.PriradorImpl
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope

/**
 * Sign-up hub: the user picks Google, Truecaller or WhatsApp (or a phone number), the login view
 * model signs in, and a success goes on to the missing-info check; a suspended account is sent to
 * SuspendedUserActivity by SignUpErrorObserver.
 */
class SignUpActivity : SignUpBaseActivity(), ITrueCallback, LoginCallback {

    /** The event name of the method the user picked, reported with the result. */
    @JvmField var loginMethod: String = ""
    /**
     * Last failure reason. trackLoginEvent sends it once and then clears it, so the next event
     * does not carry it again.
     */
    @JvmField var loginError: String? = null
    /**
     * Starts as the activity itself, so a caller reading this field reaches onLoginSuccess and
     * onLoginError below unless the field is replaced.
     */
    @JvmField var loginCallback: LoginCallback? = this
    /**
     * Null until onCreate builds it, so it must not be used before then.
     */
    @JvmField var googleSignInClient: GoogleSignInClient? = null
    /**
     * Registered while the activity is being constructed, before it starts, as the result API
     * requires. Google's sign-in result goes to GoogleSignInResultHandler along with this
     * activity.
     */
    @JvmField val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), GoogleSignInResultHandler(this))

    /**
     * Scoped to this activity, so it outlives a rotation and the observers keep watching the same
     * instance.
     */
    val loginViewModel by viewModels<LoginViewModel>()
    private val onBoardingViewModel by viewModels<OnBoardingViewModel>()
    /**
     * Keyed by view id. getOrPut treats a stored null as absent, so an id that found no view is
     * searched for again on the next call.
     */
    private val cachedViews = HashMap<Int, View?>()

    override fun getLayoutResId(): Int = R.layout.activity_sign_up

    /** The phone-number fragment (login mode) is shown here. */
    override fun getFragmentContainerId(): Int? = R.id.fragment_container

    /** Looks a view up once and keeps it for the listeners' later calls. */
    fun findViewCached(id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for the email and for an ID token issued to the web client id kept in resources.
        googleSignInClient = GoogleSignIn.getClient(
            this,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build()
        )
        // Sets popup consent, a rounded button and the OTP option, and registers this activity for
        // the profile callbacks below.
        TruecallerSDK.init(
            TruecallerSdkScope.Builder(this, this)
                .consentMode(TruecallerSdkScope.CONSENT_MODE_POPUP)
                .loginTextPrefix(TruecallerSdkScope.LOGIN_TEXT_PREFIX_TO_GET_STARTED)
                .loginTextSuffix(TruecallerSdkScope.LOGIN_TEXT_SUFFIX_PLEASE_VERIFY_MOBILE_NO)
                .ctaTextPrefix(TruecallerSdkScope.CTA_TEXT_PREFIX_USE)
                .buttonShapeOptions(TruecallerSdkScope.BUTTON_SHAPE_ROUNDED)
                .sdkOptions(TruecallerSdkScope.SDK_OPTION_WITH_OTP)
                .build()
        )
        // The WhatsApp sign-in registers for its screen's result, which must happen in onCreate.
        PriradorImpl.getInstance().init(this)

        // Each listener is built with this activity, and the activity's public fields and methods
        // are what it can work with.
        findViewById<View>(R.id.googleLoginButton).setOnClickListener(GoogleLoginClickListener(this))
        findViewById<View>(R.id.truecallerLoginButton).setOnClickListener(TruecallerLoginClickListener(this))
        findViewById<View>(R.id.whatsappLoginButton).setOnClickListener(WhatsAppLoginClickListener(this))
        findViewById<View>(R.id.phoneNumberButton).setOnClickListener(PhoneNumberEntryClickListener(this))

        // The observers are tied to this activity's lifecycle, so they stop when it is destroyed.
        loginViewModel.loginResult.observe(this, SignUpLoginResultObserver(this))
        loginViewModel.errorMessage.observe(this, SignUpErrorObserver(this))
        onBoardingViewModel.missingInfoResult.observe(this, MissingInfoObserver(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 100 are handed to the Truecaller SDK; every other result
        // is left to the base class and the launcher.
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data)
        }
    }

    /** Logs the chosen method's event with its outcome and the last failure reason, once. */
    fun trackLoginEvent(eventName: String, success: Boolean?) {
        val params = EventParams()
        // A null success leaves out the response key. For example, trackLoginEvent(m, null) logs
        // only the event and any failure_msg.
        success?.let { params.put("response", if (it) "success" else "fail") }
        loginError?.let { params.put("failure_msg", it) }
        loginError = null
        StudioAnalytics.logEvent(this, eventName, params)
    }

    /**
     * isSignUp and hasTransaction are not read, so every success takes the same route.
     */
    override fun onLoginSuccess(isSignUp: Boolean, hasTransaction: Boolean) {
        // The progress stays up until the missing-info answer routes the user on.
        onBoardingViewModel.checkMissingInfoForStreaming()
    }

    override fun onLoginError(message: String) {
        // Removes the progress a sign-in showed before the toast explains the failure.
        hideProgress()
        showToast(message)
    }

    override fun onSuccessProfileShared(trueProfile: TrueProfile) {
        // The view model signs in with the shared profile, and its answer comes back through the
        // observers set in onCreate.
        showProgress("Signing in...")
        loginViewModel.loginWithTruecaller(trueProfile, LoginProvider.TRUECALLER)
    }

    override fun onFailureProfileShared(trueError: TrueError) {
        // Reports the picked method as failed. Error type 1 gets the check-connection text, and
        // any other type gets the Truecaller failure text.
        trackLoginEvent(loginMethod, false)
        showToast(getString(if (trueError.errorType == 1) R.string.check_connection else R.string.truecaller_login_failed))
    }

    override fun onVerificationRequired(trueError: TrueError) {
    }
}
