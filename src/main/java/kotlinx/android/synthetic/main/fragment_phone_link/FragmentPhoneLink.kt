/*
 * Fragment extension properties for the phone-link layout. All but resendOtpBtn go through
 * requireView() and throw once the fragment has no view, while resendOtpBtn gives null instead.
 * Each read is a new findViewById, and the view must be of the declared class. Names shared with
 * fragment_login live in another package, so they must be imported from this one.
 */
package kotlinx.android.synthetic.main.fragment_phone_link

import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import com.belsanix.locostudio.R
import com.belsanix.locostudio.utils.OtpEditText
import com.hbb20.CountryCodePicker

// The views of layout fragment_phone_link that PhoneLinkFragment reads, written by hand for the synthetic plugin.

val Fragment.phoneVerificationFlipper: ViewFlipper get() = requireView().findViewById(R.id.phoneVerificationFlipper)
val Fragment.countryCode: CountryCodePicker get() = requireView().findViewById(R.id.countryCode)
/**
 * Unlike the fragment_login version, this searches the fragment's whole view for the
 * selected-country text.
 */
val Fragment.textView_selectedCountry: TextView get() = requireView().findViewById(R.id.textView_selectedCountry)
val Fragment.phoneNumberEt: EditText get() = requireView().findViewById(R.id.phoneNumberEt)
val Fragment.dotAnimation: ProgressBar get() = requireView().findViewById(R.id.dotAnimation)
val Fragment.getOtpBtn: Button get() = requireView().findViewById(R.id.getOtpBtn)
val Fragment.otpNumber: TextView get() = requireView().findViewById(R.id.otpNumber)
val Fragment.editPhoneNo: TextView get() = requireView().findViewById(R.id.editPhoneNo)
/**
 * The four OTP digit boxes, in order.
 */
val Fragment.otp1: OtpEditText get() = requireView().findViewById(R.id.otp1)
val Fragment.otp2: OtpEditText get() = requireView().findViewById(R.id.otp2)
val Fragment.otp3: OtpEditText get() = requireView().findViewById(R.id.otp3)
val Fragment.otp4: OtpEditText get() = requireView().findViewById(R.id.otp4)
val Fragment.verify_otp_button: Button get() = requireView().findViewById(R.id.verify_otp_button)
// Null once the fragment has no view, as the countdown that starts 5000 ms after a send expects.
val Fragment.resendOtpBtn: TextView? get() = view?.findViewById(R.id.resendOtpBtn)
/**
 * These two still go through requireView, so they must only be read while the view exists.
 */
val Fragment.resendOtpStatus: TextView get() = requireView().findViewById(R.id.resendOtpStatus)
val Fragment.otpStatus: TextView get() = requireView().findViewById(R.id.otpStatus)
