/*
 * Supplier of a level-2 message naming the app id of the refused instance.
 */
package core.init

import sdk.core.internal.model.SdkInstance

internal class MaxInstanceLog(private val handler: InitialisationHandler, private val sdkInstance: SdkInstance) : () -> String {
        override fun invoke(): String = "Core_InitialisationHandler initialiseSdk() : Max instance count reached, rejecting instance. App-id: ${sdkInstance.appConfig.appId}"
    }
