/*
 * Builds an SdkInstance from an InitConfig, registers it with SdkInstanceManager and then starts
 * its API manager. All of this runs under one lock, so concurrent calls proceed one at a time. If
 * the manager refuses the instance, null is returned before any API manager work. Logging uses the
 * global Logger until the instance is accepted, then switches to the instance's own logger.
 */
package core.init

import android.content.Context
import core.global.GlobalState
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.SdkRegistry
import sdk.core.internal.logger.Logger
import sdk.core.internal.model.InitConfig
import sdk.core.internal.model.InstanceMeta
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.remoteconfig.ModuleInfo

/**
 * Lock object callers synchronise on while an instance is set up.
 */
internal class InitialisationHandler {
    val lock = Any()

    /**
     * Creates and registers the instance for [initConfig] and starts it; null when the instance
     * limit is reached.
     */
    fun initialiseSdk(context: Context, initConfig: InitConfig): SdkInstance? {
        synchronized(lock) {
            Logger.print(message = SdkInitLog(this))
            // Only a default instance changes the process-wide log config.
            if (initConfig.isDefaultInstance) GlobalState.logConfig = initConfig.logConfig
            val sdkInstance = SdkInstance(
                initConfig,
                InstanceMeta(initConfig.appId, initConfig.isDefaultInstance),
                ModuleInfo()
            )
            // Registration comes before initialise, so a rejected instance is never started.
            if (!SdkInstanceManager.addInstanceIfPossible(sdkInstance)) {
                Logger.print(2, null, MaxInstanceLog(this, sdkInstance))
                return null
            }
            sdkInstance.logger.log(message = SdkMainThreadLog(this))
            sdkInstance.logger.log(message = ConfigLoadLog(this))
            SdkRegistry.getApiManager(sdkInstance).initialise(context)
            sdkInstance.logger.log(message = ConfigLog(this, sdkInstance))
            return sdkInstance
        }
    }
}
