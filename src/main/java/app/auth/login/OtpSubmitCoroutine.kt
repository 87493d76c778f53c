/*
 * Advances the login sheet after 100 ms, then after 300 ms more tags the event and verifies the
 * code.
 */
package app.auth.login

import kotlinx.coroutines.delay

suspend fun otpSubmitCoroutine(
    fragment: LoginBottomSheetFragment,
    verificationCode: String
) {
    delay(100)
    fragment.goToNextPage()
    delay(300)
    fragment.eventName = "studio_login_otp"
    fragment.viewModel.verifyOtp(verificationCode)
}
