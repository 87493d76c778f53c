/*
 * A bottom-sheet login dialog offering Google, Facebook and phone-number/OTP sign-in. Clicks and
 * keystrokes go to small listener classes that are handed this fragment and call back into its
 * public members. Google and Facebook results and the typed OTP all end in calls on the
 * activity-shared LoginViewModel, whose loginResult, smsSent and verificationFailed streams are
 * observed back here. A ViewFlipper moves between pages counted by currentPage, and every
 * analytics event passes through trackEvent, which reads and then resets failureMessage and
 * otpResendCount. onStart and onStop must stay paired: they renew the coroutine Job, register and
 * unregister with EventBus, and release the hint-picker client.
 */
package app.auth.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.OtpEvent
import com.belsanix.locostudio.ui.login.LoginViewModel
import com.belsanix.locostudio.utils.OtpEditText
import app.base.BaseActivity
import app.stream.callback.PlayerCallback
import app.stream.model.LoginProvider
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.utils.getColorCompat
import app.utils.hideKeyboard
import app.utils.openWebView
import app.utils.setVisible
import kotlinx.android.synthetic.main.fragment_login.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.CoroutineContext

/**
 * Also acts as a CoroutineScope, so launch calls inside the fragment run on the main thread under
 * the replaceable coroutineScope Job.
 */
class LoginBottomSheetFragment : BottomSheetDialogFragment(), CoroutineScope {

    /**
     * The four animations are loaded lazily, so context must be attached the first time a page
     * changes. goToNextPage pairs slide-in-right with slide-out-left, and goToPreviousPage pairs
     * the mirror set.
     */
    private val slideInRightAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_in_from_right
        )
    }

    private val slideOutLeftAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_out_to_left
        )
    }
    private val slideInLeftAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_in_from_left
        )
    }
    private val slideOutRightAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_out_to_right
        )
    }

    /**
     * Read again on every launch, so a Job swapped in by onStart applies to later coroutines, and
     * cancelling the Job in onStop cancels every coroutine started under it.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.Main

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Set when the phone hint picker is first launched and never reset, so the picker opens at
     * most once per fragment instance, even though onStop discards the client.
     */
    private var hintRequested: Boolean = false
    /**
     * Created in onCreate and handed every activity result first, so the Facebook login button can
     * finish its flow.
     */
    private var callbackManager: CallbackManager? = null
    private var signInOptions: GoogleSignInOptions? = null
    @JvmField var signInClient: GoogleSignInClient? = null
    /**
     * The Job behind coroutineContext, cancelled in onStop and replaced in onStart once cancelled.
     */
    @JvmField var coroutineScope: Job = Job()
    @JvmField var listener: PlayerCallback? = null
    /**
     * Overwritten with the provider's event name on the Google and Facebook paths.
     */
    @JvmField var eventName = "studio_login_prompt"
    @JvmField var source: String? = null
    /**
     * Attached to the next trackEvent call only; trackEvent clears it afterwards.
     */
    @JvmField var failureMessage: String? = null
    @JvmField var email: String? = null
    @JvmField var pendingDismiss = false
    /**
     * trackEvent sets this to -1 after every event, and the OTP-specific parameters are only added
     * while it is above -1.
     */
    @JvmField var otpResendCount = 0

    /**
     * Starts at 1 and changes only in goToNextPage and goToPreviousPage; onOtp accepts codes only
     * while it equals 3.
     */
    @JvmField var currentPage = 1

    /**
     * Read once in onViewCreated to decide which sign-in buttons are shown.
     */
    private var useSocialLayout = true
    private var googleButtonVisible = true
    private var phoneButtonVisible = true

    /**
     * Remote Config value read once, on first use, as a comma-separated list of country codes. It
     * becomes the picker's country list, and search is enabled only above 15 entries, so 16 codes
     * turn search on while 15 leave it off.
     */
    private val countryCodes by lazy {
        FirebaseRemoteConfig.getInstance().getString("country_codes_android")
    }

    /**
     * Scoped to the host activity, so this sheet shares its login state with that activity and
     * with anything else using the same ViewModel there.
     */
    val viewModel: LoginViewModel by activityViewModels()

    // The listeners written in Java look the views up through this.
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
        // Created before the view exists so the Facebook button can register against it in
        // onViewCreated.
        callbackManager = CallbackManagerImpl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = run {
        // Resize mode lets the dialog window resize when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return@run inflater.inflate(R.layout.fragment_login, container, false)
    }

    companion object {
        const val UNSET = 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Climbs exactly three parents from the inflated layout into the bottom-sheet dialog's
        // view tree and turns off fitsSystemWindows there; the cast depends on that depth.
        with(requireView().parent.parent.parent as View) {
            fitsSystemWindows = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //facebook button click
        requireView().findViewById<FrameLayout>(R.id.fbLoginWrapperBtn).setOnClickListener(FacebookLoginClickListener(this))
        // Each listener receives this fragment and acts on it through its public members, such as
        // findCachedView, signInClient and setupHintPicker.
        requireView().findViewById<EditText>(R.id.phoneNumberEt).setOnEditorActionListener(PhoneNumberEditorActionListener(this))
        //google button click
        requireView().findViewById<TextView>(R.id.googleLoginButton).setOnClickListener(GoogleSignInClickListener(this))
        //phone number button click
        requireView().findViewById<TextView>(R.id.phoneNumberBtn).setOnClickListener(PhoneHintClickListener(this))
        requireView().findViewById<TextView>(R.id.otpNumber).setOnClickListener(EditPhoneClickListener(this))
        //otp button click
        requireView().findViewById<Button>(R.id.getOtpBtn).setOnClickListener(SendOtpClickListener(this))

        // All four slots are filled before the loop, so requireNoNulls succeeds. Each box gets a
        // delete listener over the whole array, and a text watcher over the array, the box itself
        // and this fragment.
        val otpViews = arrayOfNulls<OtpEditText>(4)
        otpViews[0] = requireView().findViewById(R.id.otp1)
        otpViews[1] = requireView().findViewById(R.id.otp2)
        otpViews[2] = requireView().findViewById(R.id.otp3)
        otpViews[3] = requireView().findViewById(R.id.otp4)

        for (i in 0 until otpViews.size) {
            val currentView = otpViews[i]!!
            currentView.otpKeyListener = OtpDeleteListener(otpViews.requireNoNulls())

            currentView.addTextChangedListener(OtpTextWatcher(otpViews.requireNoNulls(), currentView, this))
        }

        // Asks for the e-mail and an ID token for the configured web client; onActivityResult
        // sends that token to viewModel.login.
        signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_web_client_id))
            .build()
        signInClient = GoogleSignIn.getClient(requireContext(), signInOptions!!)

        // setFragment routes the Facebook result to this fragment's onActivityResult, which
        // forwards it to callbackManager and so to FacebookLoginCallback.
        facebookLoginButton.permissions = listOf("email")
        facebookLoginButton.setFragment(this)
        facebookLoginButton.registerCallback(callbackManager!!, FacebookLoginCallback(this))

        // Tied to viewLifecycleOwner, so the observers are removed when the view is destroyed and
        // re-added when it is recreated.
        viewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver(this))

        viewModel.smsSent.observe(viewLifecycleOwner, ResendOtpObserver(this))

        viewModel.verificationFailed.observe(viewLifecycleOwner, OtpInvalidObserver(this))
        // Sent as the "trigger" parameter of every event logged through trackEvent.
        source = arguments?.getString("login_source")

        StudioAnalytics.sendEvent(this, "studio_login_prompt_open")

        // The prefix is 28 characters long, so start and start1 are both 28. The appended phrase
        // is 20 characters, so text.length - 20 is also 28, and all three spans cover characters
        // 28 to 48. LinkMovementMethod is what lets the ClickableSpan receive taps.
        requireView().findViewById<TextView>(R.id.termsCondition)?.let {
            it.movementMethod = LinkMovementMethod.getInstance()
            val text = SpannableStringBuilder()
            text.append("By continuing, you agree to ")
            val underlineSpan = UnderlineSpan()
            val start = text.length
            val clrSpan = ForegroundColorSpan(getColorCompat(R.color.text_primary))
            val start1 = text.length

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens a web view only when both the session config and its termsUrl exist
                    // and the view still has a context.
                    SessionManager.getInstance().config?.termsUrl?.let { url ->
                        it.context?.let { it1 ->
                            openWebView(it1, "Terms & Conditions", url)
                        }
                    }
                }
            }

            text.append("terms and conditions")
            text.setSpan(
                clickableSpan, text.length - 20,
                text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
            text.setSpan(
                clrSpan, start1, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
            text.setSpan(
                underlineSpan, start, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
            it.text = SpannedString(text)
        }

        // In this layout the Facebook wrapper is hidden, the other two buttons follow their flags,
        // and the phone button reads with a bold "Sign up " before the rest of the text.
        if (useSocialLayout) {
            fbLoginWrapperBtn?.let {
                it.setVisible(false)
            }
            googleLoginButton?.setVisible(googleButtonVisible)
            phoneNumberBtn?.setVisible(phoneButtonVisible)
            phoneNumberBtn?.text = SpannedString(SpannableStringBuilder().apply {
                val text = "with phone number instead?"
                append(
                    "Sign up ",
                    StyleSpan(Typeface.BOLD),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                      )
                append(text)
            })
        }
        // Stops the parent from intercepting touches meant for the country picker.
        countryCode?.parent?.requestDisallowInterceptTouchEvent(
            true
                                                               )
        countryCode.setCustomMasterCountries(countryCodes)
        countryCode.setCcpClickable(true)
        countryCode.setSearchAllowed(countryCodes.split(",").size > 15)
        // Sets the default selection by name code after the custom list is installed.
        countryCode.setCountryForNameCode("IN")
        countryCode?.textView_selectedCountry?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16f
                                                          )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement PlayerCallback; every use goes through ?., so
        // callbacks are then dropped.
        listener = context as? PlayerCallback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Facebook's callback manager sees every result before the request code is checked.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 29 is the request code setupHintPicker passes to startIntentSenderForResult, so the
            // phone hint arrives here.
            29 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val credential: Credential? =
                            data!!.getParcelableExtra(Credential.EXTRA_KEY)

                        credential?.let {
                            try {
                                var phoneNumber = it.id

                                // Trims the chosen number before filling the field:
                                // "+915551234567" becomes "5551234567", "05551234567" becomes
                                // "5551234567", and "+9105551234567" loses both prefixes.
                                if (phoneNumber.startsWith("+91")) {
                                    phoneNumber = phoneNumber.substring(3)
                                }
                                if (phoneNumber.startsWith("0")) {
                                    phoneNumber = phoneNumber.substring(1)
                                }
                                phoneNumberEt.setText(phoneNumber)
                                phoneNumberEt.setSelection(phoneNumber.length)
                                // After 100 ms on the main looper, AutoClickRunnable runs with
                                // this fragment, once the field text and cursor are set.
                                Handler(Looper.getMainLooper()).postDelayed(AutoClickRunnable(this), 100)
                            } catch (e: Exception) {
                                // On any failure, and when the picker is cancelled, the user is
                                // left to type into the focused field.
                                phoneNumberEt.requestFocus()
                                activity?.let { hideKeyboard(it) }
                            }
                        }
                    }
                    else -> {
                        phoneNumberEt.requestFocus()
                        activity?.let { hideKeyboard(it) }
                    }
                }
            }
            // 16 carries the Google sign-in result, read through
            // GoogleSignIn.getSignedInAccountFromIntent.
            16 -> {
                val result = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (result.isSuccessful) {
                    try {
                        eventName = "studio_login_google"
                        // Jumps the flipper straight to child 3 without changing currentPage; a
                        // missing ID token is sent as an empty string.
                        loginViewFlipper?.displayedChild = 3
                        val account = result.getResult(ApiException::class.java)
                        email = account?.email
                        viewModel.login(
                            account?.idToken ?: "",
                            LoginProvider.GOOGLE
                            )
                    } catch (e: ApiException) {
                        // The event at this point is logged before failureMessage is set, so only
                        // the later trackEvent call in each branch carries e.message.
                        loginViewFlipper?.displayedChild = 0
                        eventName = "studio_login_google"
                        trackEvent("studio_login_google", false)

                        when (e.statusCode) {
                            // A cancelled sign-in calls onPlay on the host, while any other status
                            // shows a message instead.
                            GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                                listener?.onPlay()
                                eventName = "studio_login_google"
                                failureMessage = e.message
                                trackEvent("studio_login_google", false)
                            }
                            else -> {
                                eventName = "studio_login_google"
                                failureMessage = e.message
                                trackEvent("studio_login_google", false)

                                listener?.onMessage("Problem Logging in at the moment")
                            }
                        }
                    }
                } else {
                    // Reached when the task did not succeed; it is logged as cancelled and the
                    // host gets onPlay.
                    eventName = "studio_login_google"
                    failureMessage = "Login cancelled"
                    trackEvent("studio_login_google", false)
                    listener?.onPlay()
                }
            }
        }
    }

    /**
     * Does nothing while a client already exists or the fragment is detached. The client is
     * auto-managed by the activity, and onStop releases it and sets it to null.
     * SendIntentException is only printed, and hintRequested stays true.
     */
    fun setupHintPicker() {
        if (googleApiClient != null || context == null) {
            return
        }

        val requiredClient = requireContext()
        googleApiClient = GoogleApiClient.Builder(requiredClient)
            .addConnectionCallbacks(NoOpConnectionCallbacks())
            .enableAutoManage(requireActivity(), ConnectionFailureListener.instance)
            .addApi(Auth.CREDENTIALS_API)
            .build()

        if (!hintRequested) {
            hintRequested = true

            val intent = Auth.CredentialsApi.getHintPickerIntent(
                googleApiClient!!,
                HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .setHintPickerConfig(CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                    .build()
                                             )
            try {
                startIntentSenderForResult(
                    intent.intentSender,
                    29, null, 0, 0, 0, null
                                          )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Joins the four boxes in order and stops at the first empty one, giving it focus. With "1",
     * "2", "", "4", otp3 gets focus and nothing is sent. Because every box must be non-empty, a
     * total length of 4 means each box holds exactly one character: "1", "2", "3", "4" gives
     * "1234", hides the keyboard and launches otpSubmitCoroutine under this fragment's Job.
     */
    fun submitOtp() {
        val editTextArray = arrayOf(otp1, otp2, otp3, otp4)
        var otpString: String? = ""
        for (i in 0..3) {
            val currentEditText = editTextArray[i]
            val currentString = currentEditText.text.toString()
            if (currentString.isEmpty()) {
                currentEditText.requestFocus()
                otpString = null
                break
            } else {
                otpString += currentString
            }
        }

        otpString?.let {
            if (it.length == 4) {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    otp4?.windowToken,
                    0
                                                                                                                    )

                launch { otpSubmitCoroutine(this@LoginBottomSheetFragment, it) }


            }
        }
    }

    // The Facebook callback ends here with the account's e-mail; the Facebook session's token signs in.
    fun goToAuth(bundle: Bundle?) {
        eventName = "studio_login_facebook"
        email = bundle?.getString("email")
        // The token comes from the current Facebook session; an empty string is sent when there is
        // none.
        viewModel.login(AccessToken.getCurrentAccessToken()?.token ?: "", LoginProvider.FB)
    }

    /**
     * Going from page 3 to page 4, and back again in goToPreviousPage, happens without animation;
     * every other step slides. For example, currentPage 3 shows the next child with no animation
     * and becomes 4.
     */
    fun goToNextPage() {
        if (currentPage == 3) {
            loginViewFlipper?.inAnimation = null
            loginViewFlipper?.outAnimation = null
        } else {
            loginViewFlipper?.inAnimation = slideInRightAnim
            loginViewFlipper?.outAnimation = slideOutLeftAnim
        }
        loginViewFlipper?.showNext()
        currentPage++
    }

    fun goToPreviousPage() {
        if (currentPage == 4) {
            loginViewFlipper?.inAnimation = null
            loginViewFlipper?.outAnimation = null
        } else {
            loginViewFlipper?.inAnimation = slideInLeftAnim
            loginViewFlipper?.outAnimation = slideOutRightAnim
        }
        loginViewFlipper?.showPrevious()
        currentPage--
    }

    /**
     * Always adds trigger, response and the last failure message when present. It adds
     * otp_resend_count and the typed phone number only for an event named login_otp, in any letter
     * case, while the counter is at least 0. It then clears failureMessage and sets the counter to
     * -1, so each is reported once; email is not cleared. Nothing is logged once the fragment has
     * no context.
     */
    fun trackEvent(
        eventName: String,
        success: Boolean?
                          ) {
        val params = EventParams()
        source?.let { params.put("trigger", it) }
        success?.let { params.put("response", if (it) "success" else "fail") }
        failureMessage?.let { params.put("failure_msg", it) }
        if (otpResendCount > -1 && eventName.equals(
                "login_otp",
                true
                                                   )
        ) {
            params.put("otp_resend_count", otpResendCount)
            params.put("phone_number", phoneNumberEt.text.toString())
        }
        email?.let { params.put("email", it) }
        failureMessage = null
        otpResendCount = -1
        context?.let { StudioAnalytics.logEvent(it, eventName, params) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clears the flag each time the dialog is dismissed.
        if (pendingDismiss) {
            pendingDismiss = false
        }
    }

    /**
     * Delivered on the main thread. It only acts while the sheet is visible, on page 3, with
     * exactly four characters: "4821" puts 4, 8, 2 and 1 into the four boxes, and each setText
     * runs that box's OtpTextWatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtp(otpEvent: OtpEvent) {
        if (isVisible && currentPage == 3 && otpEvent.otp.length == 4) {
            otp1.setText(otpEvent.otp[0].toString())
            otp2.setText(otpEvent.otp[1].toString())
            otp3.setText(otpEvent.otp[2].toString())
            otp4.setText(otpEvent.otp[3].toString())
        }
    }

    override fun onStart() {
        super.onStart()
        // The Job is only replaced once cancelled, which after an onStop it always is.
        if (coroutineScope.isCancelled) {
            coroutineScope = Job()
        }
        // Paired with the unregister in onStop; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // A cancelled Job stays cancelled, so coroutines launched on this scope after onStop do
        // not run until onStart replaces the Job.
        coroutineScope.cancel()
        (context as? BaseActivity)?.apply {
            jobsByTag["phoneHint"]?.let {
                it.cancel()
            }
            jobsByTag.remove("phoneHint")
        }
        EventBus.getDefault().unregister(this)
        // The client is released from auto-management and nulled on every stop, and disconnected
        // when connected, so setupHintPicker builds a new one on its next call.
        googleApiClient?.let { client ->
            client.stopAutoManage(requireActivity())
            if (client.isConnected) {
                googleApiClient?.disconnect()
            }
            googleApiClient = null
        }
    }
}
