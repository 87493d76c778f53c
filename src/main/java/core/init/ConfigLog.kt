/*
 * Supplier of a log message that embeds the instance config's string form when invoked.
 */
package core.init

import sdk.core.internal.model.SdkInstance

internal class ConfigLog(private val handler: InitialisationHandler, private val sdkInstance: SdkInstance) : () -> String {
        override fun invoke(): String = "Core_InitialisationHandler initialiseSdk() : Config: ${sdkInstance.config}"
    }
