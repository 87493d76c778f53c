/*
 * Fixed message logged when SdkInstanceManager turns away an instance because it is full.
 */
package sdk.core.internal

internal object MaxLimitLog : () -> String {
    override fun invoke(): String {
        return "Core_SdkInstanceManager addInstanceIfPossible() Ignoring instance max limit reached."
    }
}
