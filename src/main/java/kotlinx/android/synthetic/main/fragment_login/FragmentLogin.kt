/*
 * Fragment extension properties that look views up in requireView() on every read. A read before
 * onCreateView returns, or after the view is destroyed, throws IllegalStateException. The same
 * names also exist for fragment_phone_link in another package, and the import decides which one a
 * file uses.
 */
package kotlinx.android.synthetic.main.fragment_login

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import com.belsanix.locostudio.R
import com.belsanix.locostudio.utils.OtpEditText
import com.facebook.login.widget.LoginButton
import com.hbb20.CountryCodePicker

// The views of layout fragment_login that LoginBottomSheetFragment reads, written by hand for the synthetic plugin.

val Fragment.loginViewFlipper: ViewFlipper get() = requireView().findViewById(R.id.loginViewFlipper)
/**
 * The Facebook login button sits inside this wrapper frame.
 */
val Fragment.fbLoginWrapperBtn: FrameLayout get() = requireView().findViewById(R.id.fbLoginWrapperBtn)
val Fragment.facebookLoginButton: LoginButton get() = requireView().findViewById(R.id.facebookLoginButton)
val Fragment.googleLoginButton: TextView get() = requireView().findViewById(R.id.googleLoginButton)
val Fragment.phoneNumberBtn: TextView get() = requireView().findViewById(R.id.phoneNumberBtn)
/**
 * The country picker, paired with the number field below it.
 */
val Fragment.countryCode: CountryCodePicker get() = requireView().findViewById(R.id.countryCode)
val Fragment.phoneNumberEt: EditText get() = requireView().findViewById(R.id.phoneNumberEt)
/**
 * Four OtpEditText boxes, so a backspace in an empty box can be caught box by box.
 */
val Fragment.otp1: OtpEditText get() = requireView().findViewById(R.id.otp1)
val Fragment.otp2: OtpEditText get() = requireView().findViewById(R.id.otp2)
val Fragment.otp3: OtpEditText get() = requireView().findViewById(R.id.otp3)
val Fragment.otp4: OtpEditText get() = requireView().findViewById(R.id.otp4)

// A view inside the country code picker's own layout.
val View.textView_selectedCountry: TextView get() = findViewById(R.id.textView_selectedCountry)
