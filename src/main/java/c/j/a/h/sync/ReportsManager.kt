package c.j.a.h.sync

import android.content.Context
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.SdkInstance
import java.util.concurrent.ScheduledExecutorService

/**
 * Batches the reports and syncs them.
 */

internal object ReportsManager {

    /**
     * Scheduler instance for scheduling background sync task
     */
    private var scheduler: ScheduledExecutorService? = null

    private val syncLock: SyncHandler = SyncHandler()


    /**
     * Batches the data but does not send it to the server.
     */
    @JvmStatic
    fun batchData(sdkContext: Context, sdkInstance: SdkInstance) {
        sdkInstance.logConfig.force { "Core_ReportsManager batchData() : " }
        // The in-app manager is looked up again on every call and is not kept here.
        SdkRegistry.getInAppManager(sdkInstance).batchData(sdkContext)
    }

    /**
     * Uses the same per-instance lookup as batchData; the batching and sending are left to that
     * manager.
     */
    @JvmStatic
    fun batchAndSyncDataAsync(sdkContext: Context , sdkInstance: SdkInstance){
        sdkInstance.logConfig.force { "Core_ReportsManager batchAndSyncDataAsync() : " }
        SdkRegistry.getInAppManager(sdkInstance).batchAndSyncDataAsync(sdkContext)
    }


}
