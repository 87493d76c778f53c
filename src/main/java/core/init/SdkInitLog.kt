/*
 * Supplier of the fixed message marking entry to initialiseSdk.
 */
package core.init

internal class SdkInitLog(private val handler: InitialisationHandler) : () -> String {
        override fun invoke(): String = "Core_InitialisationHandler" + " initialiseSdk() : "
    }
