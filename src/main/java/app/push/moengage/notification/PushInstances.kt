package app.push.moengage.notification

import android.content.Context
import sdk.core.internal.model.SdkInstance
import app.push.moengage.notification.repository.PushCache
import app.push.moengage.notification.repository.PushManager
import app.push.moengage.notification.repository.PushRepository

/**
 * Holds the Pushbase instances per app id and creates a new instance if there is none
 * present for the app id.
 */

object PushInstances {

     /**
      * One manager per appId; the context and sdkInstance from the first call for an appId are
      * kept.
      */
     private val instanceByAppId = mutableMapOf<String, PushManager>()

     private val cacheByAppId = mutableMapOf<String, PushCache>()

    /**
     * returns push cache instance for the provided sdk instance
     */
    fun getCache(sdkInstance: SdkInstance): PushCache {
        val appId = sdkInstance.appConfig.appId
        var instance = cacheByAppId[appId]
        if (instance == null) {
            // Re-reads inside the lock so callers racing on an empty slot end up sharing one
            // instance.
            synchronized(PushInstances::class.java) {
                instance = cacheByAppId[appId]
                if (instance == null) {
                    // Later calls with the same appId return this cache.
                    instance = PushCache()
                }
                cacheByAppId[appId] = instance!!
            }
        }
        return instance!!
    }

    /**
     * returns push manager instance for provided sdk instance
     */
    fun getInstance(context: Context, sdkInstance: SdkInstance): PushManager {
        val appId = sdkInstance.appConfig.appId
        var instance = instanceByAppId[appId]
        if (instance == null) {
            synchronized(PushInstances::class.java) {
                instance = instanceByAppId[appId]
                if (instance == null) {
                    // Later calls with the same appId get this manager even if context or
                    // sdkInstance differ.
                    instance = PushManager(PushRepository(context, sdkInstance), sdkInstance)
                }
                instanceByAppId[appId] = instance!!
            }
        }
        return instance!!
    }
}
