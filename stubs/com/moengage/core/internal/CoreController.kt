package com.moengage.core.internal

import android.content.Context
import com.moengage.core.Properties
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance

/**
 * Stand-in for MoEngage's per-instance controller (not served): events and attributes go to the
 * app's own SDK core, which stores, batches and syncs them.
 */
class CoreController private constructor(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_CoreController"

    internal val attributeManager get() = SdkRegistry.getApiManager(sdkInstance).attributeManager

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
        SdkRegistry.getApiManager(sdkInstance).eventHandler
            .writeEvent(context, PushPayload(eventName, properties.toJson()))
    }

    companion object {
        private val controllers = mutableMapOf<String, CoreController>()

        @JvmStatic
        @Synchronized
        fun forInstance(sdkInstance: SdkInstance): CoreController =
            controllers.getOrPut(sdkInstance.appConfig.appId) { CoreController(sdkInstance) }
    }
}
