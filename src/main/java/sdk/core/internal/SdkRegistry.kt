/*
 * Lazily creates and caches one helper of each kind per app, keyed by the app id in the
 * SdkInstance's app config, so repeated calls for the same app return the same object. Every
 * getter first reads its map without a lock. On a miss it locks on the SdkRegistry class, looks
 * again, and only then builds and stores a new object, so two callers that miss at once share one
 * instance. All getters share that one lock.
 */
package sdk.core.internal

import android.content.Context
import c.j.a.h.sync.InAppManager
import sdk.core.internal.device.DeviceStore
import sdk.core.internal.helpers.DeviceHelper
import sdk.core.internal.helpers.StorageProvider
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.push.PushHelper
import sdk.core.internal.repository.StorageSet
import sdk.core.internal.push.handler.PushNotificationHandler
import sdk.core.internal.push.repository.PushApiSource
import sdk.core.internal.push.repository.PushRepository

object SdkRegistry {

  /**
   * Each map is keyed by app id; one app id never maps to more than one stored object per map.
   */
  private val coreControllers: MutableMap<String, DeviceStore> = mutableMapOf()
  private val deviceHelpers: MutableMap<String, DeviceHelper> = mutableMapOf()
  private val pushHelpers: MutableMap<String, PushHelper> = mutableMapOf()
  private val apiManagers: MutableMap<String, LifecycleHandler> = mutableMapOf()
  private val inAppManagers: MutableMap<String, InAppManager> = mutableMapOf()
  private val pushManagers: MutableMap<String, StorageSet> = mutableMapOf()

  /**
   * From Java this is a static method named getDeviceStore, not getCoreController.
   */
  @JvmStatic
  @JvmName("getDeviceStore")
  fun getCoreController(context: Context, sdkInstance: SdkInstance) =
    coreControllers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      // The second lookup inside the lock returns an object another caller stored after the first,
      // unlocked read missed.
      coreControllers[sdkInstance.appConfig.appId] ?: DeviceStore(context, sdkInstance).also {
        coreControllers[sdkInstance.appConfig.appId] = it
      }
    }

  internal fun getPushHelper(sdkInstance: SdkInstance) =
    pushHelpers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      pushHelpers[sdkInstance.appConfig.appId] ?: PushHelper().also {
        pushHelpers[sdkInstance.appConfig.appId] = it
      }
    }

  internal fun getDeviceHelper(sdkInstance: SdkInstance) =
    deviceHelpers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      deviceHelpers[sdkInstance.appConfig.appId] ?: DeviceHelper().also {
        deviceHelpers[sdkInstance.appConfig.appId] = it
      }
    }

  internal fun getApiManager(sdkInstance: SdkInstance) =
    apiManagers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      apiManagers[sdkInstance.appConfig.appId] ?: LifecycleHandler(sdkInstance).also {
        apiManagers[sdkInstance.appConfig.appId] = it
      }
    }

  internal fun getInAppManager(sdkInstance: SdkInstance) =
    inAppManagers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      inAppManagers[sdkInstance.appConfig.appId] ?: InAppManager(sdkInstance).also {
        inAppManagers[sdkInstance.appConfig.appId] = it
      }
    }

  /**
   * The context is used only when the StorageSet is first built for an app; later calls return the
   * cached set and ignore it.
   */
  @JvmStatic
  fun getStorageSet(context: Context, sdkInstance: SdkInstance) =
    pushManagers[sdkInstance.appConfig.appId] ?: synchronized(SdkRegistry::class.java) {
      pushManagers[sdkInstance.appConfig.appId] ?: run {
        // The StorageSet is built from a push repository backed by a push API source, plus a
        // notification handler that gets this app's storage info.
        StorageSet(
          PushRepository(PushApiSource(sdkInstance)),
          PushNotificationHandler(
            context,
            StorageProvider.getStorageInfo(context, sdkInstance),
            sdkInstance
          ),
          sdkInstance
        ).also {
          pushManagers[sdkInstance.appConfig.appId] = it
        }
      }
    }
}
