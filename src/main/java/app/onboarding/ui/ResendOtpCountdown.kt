/*
 * Counts down the resend-OTP button label once per second. It then restores the plain label and
 * accent colour, makes the button clickable and attaches a PhoneNumberSendClickListener for the
 * fragment.
 */
package app.onboarding.ui

import android.widget.TextView
import app.chat.support.getColorRes
import com.belsanix.locostudio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun resendOtpCountdown(fragment: PhoneLinkFragment, limit: Int) {
    // Example: a limit of 3 shows (3), (2) and (1) after 1, 2 and 3 seconds. A limit of 0 or less
    // re-enables the button at once.
    for (i in limit downTo 1) {
        // Only the delay runs on Dispatchers.Default. Label updates resume on the caller's
        // context, which must be able to touch views.
        withContext(Dispatchers.Default) {
            delay(1000)
        }
        fragment.view?.findViewById<TextView?>(R.id.resendOtpBtn)?.setText("Resend Otp($i)")
    }
    fragment.view?.findViewById<TextView?>(R.id.resendOtpBtn)?.text = "Resend Otp"
    fragment.view?.findViewById<TextView?>(R.id.resendOtpBtn)?.setTextColor(
        fragment.getColorRes(R.color.colorAccent)
    )
    fragment.view?.findViewById<TextView?>(R.id.resendOtpBtn)?.isClickable = true
    fragment.view?.findViewById<TextView?>(R.id.resendOtpBtn)?.setOnClickListener(
        PhoneNumberSendClickListener(fragment)
    )
}
