/*
 * Process-wide registry of SDK instances keyed by appId, with at most one default instance.
 * addInstanceIfPossible makes every change under one lock. It logs the current count and default
 * state first, then accepts the instance or turns it away.
 */
package sdk.core.internal

import sdk.core.internal.logger.Logger
import sdk.core.internal.model.SdkInstance

internal object SdkInstanceManager {
    private val lock = Any()

    /**
     * Set only when an added instance's config marks it as default, and a later default instance
     * replaces it; adding a non-default instance never clears it.
     */
    var defaultInstance: SdkInstance? = null

    val instances = LinkedHashMap<String, SdkInstance>()

    fun getInstance(appId: String): SdkInstance? = instances[appId]

    fun addInstanceIfPossible(sdkInstance: SdkInstance): Boolean {
        synchronized(lock) {
            Logger.log(message = InstanceCountLog)
            Logger.log(message = DefaultInitLog)

            val config = sdkInstance.initConfig
            Logger.log(message = { "Core_SdkInstanceManager addInstanceIfPossible() Is incoming instance default? ${config.isDefaultInstance}" })

            // At most 5 instances are kept.
            if (instances.size >= 5) {
                Logger.log(message = MaxLimitLog)
                return false
            }

            if (config.isDefaultInstance) {
                defaultInstance = sdkInstance
            }
            // A repeated appId overwrites the earlier entry while LinkedHashMap keeps that key's
            // original insertion position.
            instances[config.appId] = sdkInstance
            return true
        }
    }
}
