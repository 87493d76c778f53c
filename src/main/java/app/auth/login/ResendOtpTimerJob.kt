/*
 * Runs the resend-OTP countdown on the login sheet's button, then enables the button. Each step
 * waits one second on Dispatchers.IO and updates the label back on the caller's context. For i = 3
 * the label shows (3), (2) and (1), then "Resend Otp" in the accent colour, clickable, with a
 * CountryCodeClickListener attached.
 */
package app.auth.login

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belsanix.locostudio.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun resendOtpTimerJob(i: Int, fragment: LoginBottomSheetFragment) {
    var j = i
    while (j >= 1) {
        withContext(Dispatchers.IO) {
            delay(1000)
        }
        // requireView throws if the fragment's view is gone before a tick completes.
        fragment.requireView().findViewById<TextView>(R.id.resendOtpBtn).text =
            "Resend Otp($j)"
        j--
    }
    fragment.requireView().findViewById<TextView>(R.id.resendOtpBtn).text =
        "Resend Otp"
    fragment.requireView().findViewById<TextView>(R.id.resendOtpBtn).setTextColor(
        ContextCompat.getColor(
            fragment.requireContext(),
            R.color.colorAccent
        )
    )
    fragment.requireView().findViewById<TextView>(R.id.resendOtpBtn).isClickable = true
    fragment.requireView().findViewById<TextView>(R.id.resendOtpBtn).setOnClickListener(
        CountryCodeClickListener(
            fragment
        )
    )
}

/**
 * The countdown as a coroutine body, for the Java observer that launches it.
 */
fun resendOtpCountdown(i: Int, fragment: LoginBottomSheetFragment): suspend CoroutineScope.() -> Unit =
    { resendOtpTimerJob(i, fragment) }
