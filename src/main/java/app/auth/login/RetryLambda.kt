/*
 * Retries setupHintPicker as a no-argument function and swallows any IllegalStateException it
 * throws.
 */
package app.auth.login

class RetryLambda(private val fragment: LoginBottomSheetFragment) : () -> Unit {
    override fun invoke() {
        try {
            fragment.setupHintPicker()
        } catch (e: IllegalStateException) {
        }
    }
}
