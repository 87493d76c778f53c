/*
 * Supplier of a message reporting whether initialisation runs on the main thread.
 */
package core.init

import sdk.core.internal.utils.Utils

internal class SdkMainThreadLog(private val handler: InitialisationHandler) : () -> String {
        override fun invoke(): String = "Core_InitialisationHandler initialiseSdk(): Is SDK initialised on main thread: ${Utils.isMainThread()}"
    }
