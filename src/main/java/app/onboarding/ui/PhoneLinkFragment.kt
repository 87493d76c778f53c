/*
 * Runs a phone-number-then-OTP flow on one view flipper, either to log in (source 1) or to link a
 * phone (source 2), and tracks the page in step: 2 is number entry, 3 is OTP entry and 4 is
 * validation. requestOtp checks the number, moves to step 3 and asks the view model matching
 * source to send the SMS. Typing the fourth digit or pressing verify calls verifyOtp, which moves
 * to step 4 and asks that view model to verify. Results come back through the LiveData observers
 * set up in onViewCreated. A code picked up by the SMS Retriever arrives as an EventBus OtpEvent,
 * and the resend countdown runs on the coroutine job.
 */
package app.onboarding.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import app.base.BaseActivity
import app.chat.support.AppUtils
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.SimpleTextWatcher
import app.chat.support.StudioAnalytics
import app.common.LoginCallback
import app.stream.callback.PlayerCallback
import app.stream.model.LoginProvider
import app.utils.hideKeyboard
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.OtpEvent
import com.belsanix.locostudio.ui.login.LoginViewModel
import com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel
import com.belsanix.locostudio.utils.OtpEditText
import kotlinx.android.synthetic.main.fragment_phone_link.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class PhoneLinkFragment : HiltFragmentBase(), CoroutineScope {
    /**
     * Read from the "phone_number" argument, which newInstance does not set, so it stays null
     * unless another caller adds that key; trackLinkResult copies it onto the saved user only when
     * it is not blank.
     */
    private var phoneNumber: String? = null
    @JvmField var callbacks: PlayerCallback? = null
    /**
     * Screen label; verifyOtp sets it to "validating_otp".
     */
    @JvmField var currentScreen = "enter_phone_number_screen"
    /**
     * Parent of the resend countdown coroutine; startResendCountdown replaces it with a fresh job
     * after cancelling it, and resetOtp cancels it.
     */
    @JvmField var job = SupervisorJob()

    /**
     * Starts at 2, the number page. showNextStep and showPreviousStep keep it in step with the
     * flipper's page, and onOtp and the delayed countdown check it.
     */
    @JvmField var step = 2

    val phoneLinkViewModel: PhoneLinkViewModel by viewModels()

    val loginViewModel: LoginViewModel by viewModels()

    /**
     * Coroutines launched from this fragment run on the main thread under the current job, so
     * cancelling job stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Lazy because context only exists once the fragment is attached; the four animations are used
     * in pairs by showNextStep and showPreviousStep.
     */
    private val slideInFromRightAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_in_from_right
        )
    }
    private val slideOutToLeftAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_out_to_left
        )
    }
    private val slideInFromLeftAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_in_from_left
        )
    }
    private val slideOutToRightAnim by lazy {
        AnimationUtils.loadAnimation(
            context,
            R.anim.slide_out_to_right
        )
    }

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Puts only "source" in the arguments; onCreate reads it back, and -1 means neither login
         * nor link observers are wired.
         */
        @JvmStatic
        fun newInstance(source: Int): PhoneLinkFragment {
            val fragment = PhoneLinkFragment()
            val args = Bundle()
            args.putInt("source", source)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When the host implements neither PlayerCallback nor LoginCallback, callbacks stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A sign-up host hears of the login through its LoginCallback: onMuteChanged(false, hasCredit)
        // is the login's success there.
        callbacks = context as? PlayerCallback ?: (context as? LoginCallback)?.let { host ->
            object : PlayerCallback {
                override fun onPlay() {}
                override fun onMuteChanged(muted: Boolean, fromUser: Boolean) = host.onLoginSuccess(muted, fromUser)
                override fun onMessage(message: String) = host.onLoginError(message)
            }
        }
    }

    @JvmField var source: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phoneNumber = it.getString("phone_number")
            source = it.getInt("source", -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_phone_link, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread. It fills the four boxes only on the OTP page and only for a
     * four-character code, so a code arriving late or with another length is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtp(otpEvent: OtpEvent) {
        if (isVisible && step == 3 && otpEvent.otp.length == 4) {
            otp1?.setText(otpEvent.otp[0].toString())
            otp2?.setText(otpEvent.otp[1].toString())
            otp3?.setText(otpEvent.otp[2].toString())
            otp4?.setText(otpEvent.otp[3].toString())
        }
    }

    /**
     * Pairs with the registration in registerAndStartSmsRetriever, so an OTP event is only
     * received after an SMS was sent and before the fragment stops.
     */
    override fun onStop() {
        // Unregister from EventBus
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verify_otp_button?.setOnClickListener { verifyOtp() }
        phoneNumberEt?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    requestOtp()
                    true
                }
                else -> false
            }
        }
        otpNumber?.setOnClickListener(OtpResetClickListener(this))
        getOtpBtn?.setOnClickListener { requestOtp() }
        // Move focus between the OTP boxes while typing and on backspace
        val editTexts = otpEditTexts
        // Each box moves focus forward once a character is typed. The last box instead calls
        // verifyOtp, so filling box four submits the code without a tap. Backspace moves focus
        // back one box, but never past the first.
        for (editText in editTexts) {
            editText?.onBackspaceListener = OtpEditText.BackspaceListener {
                val focusedIndex = editTexts.indexOfFirst { it?.hasFocus() == true }
                if (focusedIndex > 0) editTexts[focusedIndex - 1]?.requestFocus()
            }
            editText?.addTextChangedListener(SimpleTextWatcher { text ->
                val index = editTexts.indexOf(editText)
                if (!text.isNullOrEmpty()) {
                    if (index < editTexts.lastIndex) editTexts[index + 1]?.requestFocus()
                    else verifyOtp()
                }
            })
        }
        // Only source 1 and 2 wire result observers; any other value leaves sending and verifying
        // without UI feedback.
        when (source) {
            1 -> {
                // A true value starts listening for the SMS. A false value shows the resend-limit
                // message without resending, then returns to the number page.
                loginViewModel.smsSent.observe(viewLifecycleOwner) {
                    AppUtils.setVisible(resendOtpBtn!!, true)
                    if (it)
                        registerAndStartSmsRetriever()
                    else {
                        resetOtp(reSend = false, errorMessage = getString(R.string.otp_resend_limit_reached))
                        showPreviousStep()
                    }
                }
                loginViewModel.smsSent.observe(viewLifecycleOwner, OtpSentObserver(this))
                loginViewModel.verificationFailed.observe(viewLifecycleOwner, OtpInvalidConsumer(this))
                loginViewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver(this))

                loginViewModel.errorMessage.observe(viewLifecycleOwner, SuspendedUserObserver(this))
            }
            2 -> {
                phoneLinkViewModel.linkInProgress.observe(
                    viewLifecycleOwner,
                    LinkSuccessConsumer(this)
                )
                phoneLinkViewModel.sendSmsSuccess.observe(
                    viewLifecycleOwner,
                    OtpSentStatusObserver(this)
                )
                phoneLinkViewModel.linkPhoneResult.observe(
                    viewLifecycleOwner,
                    OtpUnlinkConsumer(this)
                )
            }
        }
        editPhoneNo?.setOnClickListener { v -> showPreviousStep() }
        // Stops the parent from stealing touches from the country picker. The choices come from
        // the Remote Config list, and search is enabled only above 15 codes, so "in,us,gb" (3)
        // gets no search box.
        countryCode?.run {
            parent?.requestDisallowInterceptTouchEvent(true)
            setCustomMasterCountries(countryCodes)
            setCcpClickable(true)
            setSearchAllowed(countryCodes.split(",").size > 15)
            textView_selectedCountry?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        // Preselects the country from the SIM's ISO code, then from the network's ISO code on
        // non-CDMA phones. Either code is used only if it has two letters and is lowercased. Any
        // exception or missing code leaves the picker's own default.
        activity?.let { act ->
            val countryCodeTemp = try {
                val telManager = act.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                telManager.simCountryIso?.takeIf { it.length == 2 }?.lowercase(Locale.US)
                    ?: run {
                        if (telManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                            null
                        } else {
                            telManager.networkCountryIso?.takeIf { it.length == 2 }
                                ?.lowercase(Locale.US)
                        }
                    }
            } catch (ignored: Exception) {
                null
            }

            if (!countryCodeTemp.isNullOrEmpty()) {
                countryCode.setCountryForNameCode(countryCodeTemp)
            }
        }
    }

    /**
     * Read once on first use, as a comma-separated list of country name codes.
     */
    private val countryCodes by lazy {
        FirebaseRemoteConfig.getInstance().getString("country_codes_android")
    }

    /**
     * The length check uses the raw text, so "1234" fails and "12345" passes. The number sent is
     * trimmed and paired with the picker's selected country code.
     */
    private fun requestOtp() {
        AppUtils.setVisible(dotAnimation, true)
        AppUtils.setVisible(otpStatus, false)
        if (phoneNumberEt.text.toString().length !in 5..15) {
            getOtpBtn.isEnabled = true
            otpStatus.text = getString(R.string.enter_valid_phone)
            AppUtils.setTextColor(otpStatus, R.color.errorRed)
            AppUtils.setVisible(otpStatus, true)
            AppUtils.setVisible(dotAnimation, false)
            return
        }
        // From here the request is committed: the button stays disabled until showPreviousStep
        // returns to step 2.
        activity?.let { hideKeyboard(it) }
        otpStatus.text = ""
        otpStatus.setTextColor(Color.BLACK)
        getOtpBtn.isEnabled = false
        AppUtils.setTextColor(resendOtpBtn!!, R.color.theme_grey)
        AppUtils.setVisible(otpStatus, false)
        AppUtils.setVisible(resendOtpStatus, false)
        showNextStep()
        if (source == 1)
            loginViewModel.sendSms(phoneNumberEt.text.toString().trim(), countryCode?.selectedCountryNameCode)
        else
            phoneLinkViewModel.sendSms(phoneNumberEt.text.toString().trim(), countryCode?.selectedCountryNameCode)
        // The countdown starts 5000 ms later, and only if the user is still on the OTP page by
        // then.
        AppUtils.runOnUiThread({
            if (step == 3)
                startResendCountdown()
        }, 5000)
    }

    /**
     * Shows the seconds remaining and removes the click listener. resendOtpCountdown then does the
     * counting under a new job, and cancelling the old job first keeps two countdowns from running
     * at once.
     */
    fun startResendCountdown(seconds: Int = 30) {
        resendOtpBtn?.run {
            text = "Resend Otp($seconds)"
            setOnClickListener(null)
            setTextColor(AppUtils.getColor(this@PhoneLinkFragment, R.color.theme_grey))
        }
        job.cancel()
        job = SupervisorJob()
        launch(job) {
            resendOtpCountdown(this@PhoneLinkFragment, seconds)
        }
    }

    /**
     * On success the session user is updated and saved, and its attributes are synced before
     * tracking. The analytics event is sent on success and failure alike. failure_message is added
     * only when one is given, and the same map goes out both as EventParams and as the raw map.
     */
    fun trackLinkResult(success: Boolean, type: String, failureMessage: String?) {
        if (success) {
            val user = SessionManager.getUser()
            if (phoneNumber.isNullOrBlank().not())
                user?.phone = phoneNumber
            SessionManager.saveUser(user)
            activity?.run { StudioAnalytics.syncUserAttributes(this) }
        }
        HashMap<String, Any>().also { map ->
            map["type"] = type
            map["link_mode"] = "otp"
            map["response"] = if (success) "success" else "failure"
            map["source"] = "profile_link"
            if (failureMessage != null)
                map["failure_message"] = failureMessage

            StudioAnalytics.trackAccountLinked(
                requireActivity(),
                LoginProvider.PHONE,
                EventParams().apply { map.forEach { put(it.key, it.value) } },
                map
            )
        }

    }

    /**
     * Rebuilt on each access, in on-screen order, so index 0 holds the first digit.
     */
    private val otpEditTexts get() = arrayOf(otp1, otp2, otp3, otp4)

    /**
     * Leaving the validation page (step 4) back to the OTP page switches animation off. Any other
     * backward move slides in from the left.
     */
    fun showPreviousStep() {
        if (step != 4) {
            phoneVerificationFlipper?.inAnimation = slideInFromLeftAnim
            phoneVerificationFlipper?.outAnimation = slideOutToRightAnim
        } else {
            phoneVerificationFlipper?.inAnimation = null
            phoneVerificationFlipper?.outAnimation = null
        }
        phoneVerificationFlipper?.showPrevious()
        step--
        // Back on the number page, the user can ask again.
        if (step == 2) {
            getOtpBtn?.isEnabled = true
            AppUtils.setVisible(dotAnimation, false)
        }
    }

    /**
     * Moving from the OTP page (step 3) to validation switches animation off. Other forward moves
     * slide in from the right.
     */
    fun showNextStep() {
        if (step != 3) {
            phoneVerificationFlipper?.inAnimation = slideInFromRightAnim
            phoneVerificationFlipper?.outAnimation = slideOutToLeftAnim
        } else {
            phoneVerificationFlipper?.inAnimation = null
            phoneVerificationFlipper?.outAnimation = null
        }
        phoneVerificationFlipper?.showNext()
        step++
    }

    override fun onFlagChanged(flag: Boolean) {
    }

    /**
     * Registration is guarded because this runs on each smsSent callback and EventBus rejects a
     * second registration. The activity is cast to BaseActivity, so the host must be one.
     */
    fun registerAndStartSmsRetriever() {
        // Register to Receive message.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // For SMSRetriever
        val client = SmsRetriever.getClient(activity as BaseActivity)
        client.startSmsRetriever()
    }

    /**
     * Stops the countdown; clear empties the OTP boxes, failed marks them, errorMessage is shown in
     * the status line, and reSend asks for a new OTP.
     */
    fun resetOtp(clear: Boolean = true, failed: Boolean = false, reSend: Boolean, errorMessage: String? = null) {
        // Cancelling job stops the countdown. Because reSend goes through requestOtp, the phone
        // number is checked again and the step advances as in a first request.
        job.cancel()
        if (clear) otpEditTexts.forEach { it?.setText("") }
        if (failed) otpEditTexts.forEach { it?.setBackgroundResource(R.drawable.otp_error_bg) }
        errorMessage?.let { otpStatus?.text = it; AppUtils.setVisible(otpStatus, true) }
        if (reSend)
            requestOtp()
    }

    fun verifyOtp() {
        // Stops at the first empty box and focuses it
        var otpValue: String? = ""
        for (otpEditText in otpEditTexts) {
            val digit = otpEditText.text.toString()
            if (digit.isEmpty()) {
                otpEditText.requestFocus()
                otpValue = null
                break
            }
            otpValue += digit
        }
        if (otpValue == null) return
        // A box holding more than one character makes the length differ from 4, so the code is
        // rejected. Boxes "1","2","3","4" give "1234" and move on to validation.
        if (otpValue.length == 4) {
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(otp4?.windowToken, 0)
            showNextStep()
            currentScreen = "validating_otp"
            if (source == 1)
                loginViewModel.verifyOtp(otpValue)
            else
                phoneLinkViewModel.verifyOtp(otpValue)
        } else {
            otpStatus?.setTextColor(AppUtils.getColor(this, R.color.errorRed))
            otpStatus?.let { AppUtils.setVisible(it) }
            otpStatus?.text = AppUtils.getString(this, R.string.enter_valid_otp)
        }
    }
}
