/*
 * Runs the onboarding screen, where the user links an account, sets birthdate and gender, picks a
 * username, applies a referral code and uploads an avatar. Nearly all input handling sits in
 * separate listener, watcher and observer classes, each built with this activity, which call back
 * into its public fields and helpers. Those helpers include setLoading, selectLoginMethod,
 * trackLinkResult and updateContinueButtonState. State shared with them includes loginMethod,
 * currentUsername, isUploading and avatarBitmap. onCreate builds the Google and Truecaller
 * clients, wires every view and LiveData observer, and only then fires the missing-info check and
 * the profile fetch, so their results reach observers that are already attached.
 */
package com.belsanix.locostudio.ui.onboarding

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import app.auth.login.fetchUserProfile
import app.chat.support.AppUtils
import app.chat.support.AppUtils.hide
import app.chat.support.AppUtils.show
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.onboarding.ui.AccountExistsObserver
import app.onboarding.ui.AvatarPickClickListener
import app.onboarding.ui.AvatarUploadFailObserver
import app.onboarding.ui.AvatarUploadObserver
import app.onboarding.ui.BaseOnBoardingImageActivity
import app.onboarding.ui.DateSetClickListener
import app.onboarding.ui.DialogDismissClickListener
import app.onboarding.ui.DialogOpenClickListener
import app.onboarding.ui.DialogShowClickListener
import app.onboarding.ui.GenderSubmitClickListener
import app.onboarding.ui.GoogleSignInResultListener
import app.onboarding.ui.MissingInfoObserver
import app.onboarding.ui.OnBoardingRadioCheckListener
import app.onboarding.ui.OnBoardingToggleClickListener
import app.onboarding.ui.PhoneLinkResultCallback
import app.onboarding.ui.ProfileUpdatedObserver
import app.onboarding.ui.ThirdQuestionDropClickListener
import app.onboarding.ui.SecondQuestionDropClickListener
import app.onboarding.ui.FirstQuestionDropClickListener
import app.onboarding.ui.ReferralApplyClickListener
import app.onboarding.ui.ReferralCodeConsumer
import app.onboarding.ui.ReferralCodeErrorObserver
import app.onboarding.ui.ReferralCodeWatcher
import app.onboarding.ui.ReferralToggleClickListener
import app.onboarding.ui.ShowUsernameClickListener
import app.onboarding.ui.SignInSuccessObserver
import app.onboarding.ui.StartClickListener
import app.onboarding.ui.UploadingProgressRunnable
import app.onboarding.ui.UserProfileObserver
import app.onboarding.ui.UsernameSavedObserver
import app.onboarding.ui.UsernameSubmitClickListener
import app.onboarding.ui.UsernameTakenObserver
import app.onboarding.ui.UsernameWatcher
import app.stream.model.LoginProvider
import app.stream.model.ShareTarget

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.prirador.views.PriradorImpl
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.login.LoginViewModel
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import com.truecaller.android.sdk.TruecallerSdkScope

import kotlinx.android.synthetic.main.activity_onboarding.*

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class OnBoardingActivity : BaseOnBoardingImageActivity(), ITrueCallback {
    @JvmField var avatarBitmap: Bitmap? = null
    /**
     * Read by UsernameUpdateTask on the timer thread to decide whether a username check runs.
     */
    var currentUsername: String? = null
    /**
     * Single timer for scheduling UsernameUpdateTask instances.
     */
    var timer: Timer = Timer()

    /**
     * Both view models are created lazily on first access, so they are not touched until onCreate
     * or a listener reads them.
     */
    val onBoardingViewModelLazy = viewModels<OnBoardingViewModel>()
    val loginViewModelLazy = viewModels<LoginViewModel>()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; its result is handled by GoogleSignInResultListener.
     */
    @JvmField val pickImageLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            GoogleSignInResultListener(this@OnBoardingActivity)
        )

    /**
     * Results from this launcher go to PhoneLinkResultCallback.
     */
    @JvmField val profileLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PhoneLinkResultCallback(this@OnBoardingActivity)
        )

    /**
     * The JvmName makes Java callers see this getter as getViewModel().
     */
    @get:JvmName("getViewModel")
    val onBoardingViewModel
        get() = onBoardingViewModelLazy.value

    val loginViewModel
        get() = loginViewModelLazy.value

    /**
     * Starts as NONE; onCreate calls selectLoginMethod(true), so it becomes WHATS_APP before the
     * user can interact.
     */
    @JvmField var loginMethod = ShareTarget.NONE
    /**
     * Source string of the last cropped image, stored by onImageCropped.
     */
    var source: String? = null
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var googleSignInOptions: GoogleSignInOptions
    /**
     * While true, onImageCropped ignores new crops; this class never clears it.
     */
    @JvmField var isUploading = false

    override fun onImageCropped(bitmap: Bitmap, source: String) {
        // Drops a second crop while an upload is in progress, so two avatar uploads never overlap.
        if (isUploading) return
        this.source = source
        setLoading(true)
        val storageDir = cacheDir
        // Names the file after the current epoch milliseconds, so each crop gets its own file in
        // cacheDir.
        val imageFile = File(storageDir, System.currentTimeMillis().toString() + ".jpeg")
        var fos: FileOutputStream? = null
        imageFile.createNewFile()
        val stream = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting, so the bitmap is encoded with the least loss
        // before upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val bitmapData = stream.toByteArray()
        // write the bytes in file
        try {
            // If the file cannot be opened, fos stays null and the write block below is skipped.
            fos = FileOutputStream(imageFile)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        try {
            if (fos != null) {
                fos.write(bitmapData)
                fos.flush()
                fos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val file = imageFile
        // The file is wrapped as an image/jpeg body under the multipart field name "avatar"; the
        // server side reads the part by that name.
        val requestBody: RequestBody = file.asRequestBody("image/jpeg".toMediaType())
        val fileToUpload: MultipartBody.Part =
            MultipartBody.Part.createFormData("avatar", file.name, requestBody)
        // The bitmap is kept here before the upload call, so observers of the upload result can
        // read it.
        avatarBitmap = bitmap
        onBoardingViewModel.uploadAvatar(fileToUpload)
    }


    fun setLoading(loading: Boolean) {
        // Posting through runOnUiThread lets observers and timer tasks call this from any thread;
        // on the main thread the runnable runs at once.
        val loadingRunnable =
            UploadingProgressRunnable(this, loading)
        runOnUiThread(loadingRunnable)
    }

    /**
     * Exactly one of WhatsApp or phone is highlighted: the chosen label turns white with the
     * ic_to_link indicator, the other gets the unselected colour and indicator.
     */
    fun selectLoginMethod(isWhatsApp: Boolean) {
        if (isWhatsApp) {
            loginMethod = ShareTarget.WHATS_APP
            whatsappText?.setTextColor(ContextCompat.getColor(this, R.color.white))
            phoneText?.setTextColor(ContextCompat.getColor(this, R.color.text_unselected_color))
            whatsappConnectedIndicator?.setImageResource(R.drawable.ic_to_link)
            phoneConnectedIndicator?.setImageResource(R.drawable.unselected_indicator)
        } else {
            loginMethod = ShareTarget.PHONE
            phoneText?.setTextColor(ContextCompat.getColor(this, R.color.white))
            whatsappText?.setTextColor(ContextCompat.getColor(this, R.color.text_unselected_color))
            whatsappConnectedIndicator?.setImageResource(R.drawable.unselected_indicator)
            phoneConnectedIndicator?.setImageResource(R.drawable.ic_to_link)
        }
    }

    fun trackLinkResult(success: Boolean, provider: LoginProvider, failureMessage: String?) {
        // OTP_LESS maps to "whatsapp" and every other provider to "otp". For example, a failed
        // TRUECALLER link with message "timeout" sends five attributes: type link, response
        // failure, link_mode otp, source onboarding and failure_message timeout.
        val linkMode = if (provider == LoginProvider.OTP_LESS) "whatsapp" else "otp"
        val attributes = HashMap<String, Any>()
        attributes["type"] = "link"
        attributes["response"] = if (success) "success" else "failure"
        attributes["link_mode"] = linkMode
        attributes["source"] = "onboarding"
        if (failureMessage != null) attributes["failure_message"] = failureMessage
        val params = EventParams()
        // Copies the same pairs into EventParams, so both the params and the raw map go to the
        // tracker.
        for ((key, value) in attributes) {
            params.put(key, value)
        }
        StudioAnalytics.trackAccountLinked(this, provider, params, attributes)
    }

    /**
     * On Activity Result
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 72 only loads a new avatar when the result is OK and the intent carries an
        // "avatar" URL; otherwise the current image stays.
        if (resultCode == RESULT_OK && requestCode == 72) {
            if (data != null) {
                val avatarUrl = data.getStringExtra("avatar")
                if (avatarUrl != null) {
                    AppUtils.loadImage(avatar, avatarUrl)
                }
            }
        }

        // Request code 100 is passed to the Truecaller SDK whatever the result code, so it can
        // handle both success and cancellation.
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(
                this,
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The options must be built before getClient below; requestIdToken uses the web client id
        // so the sign-in result carries an ID token as well as the email.
        val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_web_client_id))
            .build()
        googleSignInOptions = gso

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)

        continue_link_button?.setOnClickListener(ReferralToggleClickListener(this@OnBoardingActivity))
        add_birthdate_button?.setOnClickListener(GenderSubmitClickListener(this@OnBoardingActivity))
        update_avatar_username_button?.setOnClickListener(UsernameSubmitClickListener(this@OnBoardingActivity))
        whatsappLayout?.setOnClickListener(ShowUsernameClickListener(this@OnBoardingActivity))
        otpLayout?.setOnClickListener(OnBoardingToggleClickListener(this@OnBoardingActivity))
        skip_referral_button.setOnClickListener(StartClickListener(this@OnBoardingActivity))

        // Sets the apply button's initial look from the referral field's current text;
        // ReferralCodeWatcher takes over once the user types.
        if (referral_code.text.isNullOrBlank()) {
            add_referral_button?.setBackgroundResource(R.drawable.disabled_btn_bg)
        } else {
            add_referral_button?.setBackgroundResource(R.drawable.primary_button_bg)
        }

        referral_code.addTextChangedListener(ReferralCodeWatcher(this@OnBoardingActivity))
        add_referral_button.setOnClickListener(ReferralApplyClickListener(this@OnBoardingActivity))

        username_edit.addTextChangedListener(UsernameWatcher(this@OnBoardingActivity))
        question_1.setOnClickListener(FirstQuestionDropClickListener(this@OnBoardingActivity))
        question_2.setOnClickListener(SecondQuestionDropClickListener(this@OnBoardingActivity))
        question_3.setOnClickListener(ThirdQuestionDropClickListener(this@OnBoardingActivity))

        // The Truecaller scope takes this activity as the ITrueCallback, so profile results arrive
        // in onSuccessProfileShared and onFailureProfileShared below.
        val trueSdkScope = TruecallerSdkScope.Builder(this, this)
                .consentMode(TruecallerSdkScope.CONSENT_MODE_POPUP)
                .loginTextPrefix(TruecallerSdkScope.LOGIN_TEXT_PREFIX_TO_GET_STARTED)
                .loginTextSuffix(TruecallerSdkScope.LOGIN_TEXT_SUFFIX_PLEASE_VERIFY_MOBILE_NO)
                .ctaTextPrefix(TruecallerSdkScope.CTA_TEXT_PREFIX_USE)
                .buttonShapeOptions(TruecallerSdkScope.BUTTON_SHAPE_ROUNDED)
                .privacyPolicyUrl(SessionManager.getInstance().urlConfig?.privacyPolicy)
                .termsOfServiceUrl(SessionManager.getInstance().urlConfig?.tnc)
                .footerType(64)
                .consentTitleOption(0)
                .sdkOptions(TruecallerSdkScope.SDK_OPTION_WITH_OTP)
                .build()
        // Init must happen here, before any Truecaller flow is started and before request code 100
        // can be forwarded in onActivityResult.
        TruecallerSDK.init(trueSdkScope)

        // All observers are tied to this activity's lifecycle, so they stop receiving updates once
        // it is destroyed.
        onBoardingViewModel.profileUpdateResult.observe(this, ProfileUpdatedObserver(this@OnBoardingActivity))
        onBoardingViewModel.linkSocialResult.observe(this, AccountExistsObserver(this@OnBoardingActivity))
        loginViewModel.user.observe(this, UserProfileObserver(this@OnBoardingActivity))
        onBoardingViewModel.missingInfoResult.observe(this, MissingInfoObserver(this))
        onBoardingViewModel.linkSocialMessage.observe(this, SignInSuccessObserver(this@OnBoardingActivity))
        onBoardingViewModel.profile.observe(this, UsernameSavedObserver(this))
        onBoardingViewModel.pendingToken.observe(this, UsernameTakenObserver(this))
        onBoardingViewModel.pendingPhone.observe(this, ReferralCodeConsumer(this))
        onBoardingViewModel.pendingEmail.observe(this, ReferralCodeErrorObserver(this))
        onBoardingViewModel.phoneLinkResult.observe(this, AvatarUploadObserver(this))
        onBoardingViewModel.pendingCountry.observe(this, AvatarUploadFailObserver(this))


        // Each gender change is handled by OnBoardingRadioCheckListener.
        gender_layout.setOnCheckedChangeListener(OnBoardingRadioCheckListener(this@OnBoardingActivity))

        @SuppressLint("SimpleDateFormat")
        val inputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        // A fixed default birth date is parsed from a literal; if parsing yields null, the current
        // time is used instead.
        val date: Date? = inputFormat.parse("29/10/1993")
        val initDate = date?.time ?: Date().time

        val cal: Calendar = Calendar.getInstance()
        val user = SessionManager.getUser()
        val dateString = user?.dateOfBirth
        // A non-empty stored date of birth is parsed with the same dd/MM/yyyy pattern; a null
        // parse result or an empty value falls back to the default date.
        if (dateString != null && dateString.isNotEmpty()) {
            val inputDate = inputFormat.parse(dateString)
            if (inputDate != null) {
                cal.time = inputDate
            } else {
                cal.time = Date(initDate)
            }
        } else {
            cal.time = Date(initDate)
        }

        val layoutInflater = LayoutInflater.from(this)
        val dialogView: View =
            layoutInflater.inflate(R.layout.date_picker_dialog, findViewById<ViewGroup>(R.id.parent), false)
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps do not close it; only the cancel and OK
        // buttons dismiss it.
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val picker =
            dialogView.findViewById<DatePicker>(R.id.date_picker)
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the value passes
        // through unchanged.
        picker.updateDate(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )

        val cancelButton: Button = dialogView.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener(DialogDismissClickListener(dialog))

        val setButton: Button = dialogView.findViewById(R.id.ok_button)
        // DateSetClickListener receives the picker and dialog so it can read the chosen date and
        // close the dialog.
        setButton.setOnClickListener(DateSetClickListener(this@OnBoardingActivity, picker, dialog))

        birthdate_text?.setOnClickListener(DialogShowClickListener(dialog))

        var displayDate = "Select DOB"

        // The stored date is "dd/MM/yyyy" and is shown whole, so updateContinueButtonState can
        // parse it. Strings of three characters or fewer keep the placeholder.
        if (!dateString.isNullOrBlank() && dateString.length > 3) {
            displayDate = dateString
            // A stored date is shown in opaque white, while the placeholder uses a partly
            // transparent white (alpha 0x4D).
            birthdate_text?.setTextColor(Color.parseColor("#ffffff"))
        } else {
            birthdate_text?.setTextColor(Color.parseColor("#4DFFFFFF"))
        }

        birthdate_text?.text = displayDate
        birthdate_text?.isFocusable = false
        // A view holds one click listener, so this DialogOpenClickListener replaces the
        // DialogShowClickListener set above.
        birthdate_text?.setOnClickListener(DialogOpenClickListener(dialog))

        // The progress indicator is shown before the missing-info check and profile fetch start;
        // its dismissal is left to the observers of their results.
        showProgress("Verifying, please wait...")
        selectLoginMethod(true)
        PriradorImpl.getInstance().init(this@OnBoardingActivity)
        onBoardingViewModel.checkMissingInfoForStreaming()
        loginViewModel.fetchUserProfile()
        change_avatar_button.setOnClickListener(AvatarPickClickListener(this@OnBoardingActivity))
    }

    /**
     * Truecaller Listener Methods
     */

    override fun onSuccessProfileShared(trueProfile: TrueProfile) {
        // Once a Truecaller profile is shared, login goes through the login view model with the
        // TRUECALLER provider; the outcome reaches UserProfileObserver through
        // loginViewModel.user.
        showToast(AppUtils.getString(this, R.string.add_tags))
        loginViewModel.loginWithTruecaller(trueProfile, LoginProvider.TRUECALLER)
    }

    override fun onFailureProfileShared(trueError: TrueError) {
        // Error type 1 shows the check-connection message; types 3, 4, 5, 10 and 15 show the
        // Truecaller login-failed message; any other type shows the generic error.
        when (trueError.errorType) {
            1 -> {
                showToast(AppUtils.getString(this, R.string.check_connection))
            }
            10, 15, 3, 4, 5 -> {
                showToast(AppUtils.getString(this, R.string.truecaller_login_failed))
            }
            else -> {
                showToast(
                    AppUtils.getString(this, R.string.something_went_wrong)
                )
            }
        }
    }

    override fun onVerificationRequired(trueError: TrueError) {

    }

    /**
     * Flips visibility from the section's current state. A hidden or gone section is shown with an
     * up arrow; a visible one is hidden with a down arrow. A null section counts as not visible,
     * so only the arrow changes.
     */
    fun toggleSection(section: View?, arrow: ImageView?) {
        val isVisible = section?.visibility == View.VISIBLE
        if (!isVisible) {
            section?.show()
            arrow?.setImageResource(R.drawable.ic_up_arrow)
        } else {
            section?.hide()
            arrow?.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    /**
     * Expects at least four entries, one per step indicator, in step order; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    fun updateStepIndicators(completion: IntArray) {
        step_1?.setImageResource(getStepDrawable(completion[0]))
        step_2?.setImageResource(getStepDrawable(completion[1]))
        step_3?.setImageResource(getStepDrawable(completion[2]))
        step_4?.setImageResource(getStepDrawable(completion[3]))
    }

    fun getStepDrawable(state: Int): Int {
        // Maps 0 to disabled, 1 to the incomplete ring and 2 to complete; any other value, such as
        // 3 or -1, also shows the disabled step.
        return when (state) {
            0 -> R.drawable.disabled_step
            1 -> R.drawable.incomplete_step_ring
            2 -> R.drawable.step_complete
            else -> R.drawable.disabled_step
        }
    }

    // Enables the birthdate button once the user is older than 13 and a gender is selected
    fun updateContinueButtonState() {
        val editText1: TextView? = findViewById<TextView>(R.id.birthdate_text)

        val genderLayout =
            findViewById<RadioGroup>(R.id.gender_layout)
        var ageState = false
        var genderState = false

        // The placeholder text "Select DOB" throws ParseException, which leaves ageState false. A
        // null parse result leaves the calendar at now, so the age from AppUtils.getAge cannot
        // pass the check.
        try {
            val inputFormat = SimpleDateFormat("dd/MM/yyyy")
            val date: Date? = inputFormat.parse(editText1?.text.toString())
            val cal: Calendar = Calendar.getInstance()
            if (date != null) {
                cal.time = date
            }
            val userAge = AppUtils.getAge(cal)
            // The comparison is strict: an age of exactly 13 keeps the button disabled.
            ageState = userAge > 13
        } catch (_: ParseException) {
        }

        // RadioGroup reports -1 when no button is checked.
        genderState = genderLayout.checkedRadioButtonId != -1

        if (ageState && genderState) {
            add_birthdate_button.isEnabled = true
            add_birthdate_button.setBackgroundResource(R.drawable.primary_button_bg)
        } else {
            add_birthdate_button.isEnabled = false
            add_birthdate_button.setBackgroundResource(R.drawable.disabled_btn_bg)
        }
    }

    /**
     * Runs on the Timer's background thread, not the UI thread; verifyUsername is called from
     * there.
     */
    inner class UsernameUpdateTask(val userName: String) : TimerTask() {
        override fun run() {
            // Skip the check while the current username is shorter than 4 characters
            val trimmedLength = currentUsername?.trim { it <= ' ' }?.length
            if (trimmedLength != null && trimmedLength < 4) {
                return
            }
            onBoardingViewModel.verifyUsername(userName)
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Returns the onboarding layout, whose views the synthetic activity_onboarding imports
     * reference.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_onboarding
    }

    override fun removeImage() {

    }

    override fun onImageReady() {

    }

    override fun onCropRequested() {

    }

    override fun onCropCancelled() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home (up) button goes through onBackPressed, and the superclass result is still
        // returned for every item.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
