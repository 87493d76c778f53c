/*
 * Hands batching and syncing requests for an SDK instance to its in-app manager, and runs one
 * shared periodic flush while the app is open. onAppOpen starts a single-thread scheduler that
 * calls batchAndSyncDataAsync once per configured period. onAppClose stops that scheduler and then
 * syncs one last time. The scheduler field is the only shared state, and it is created and cleared
 * under syncLock.
 */
package c.j.a.h.sync

import android.content.Context
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.logger.Logger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Batches the reports and syncs them.
 */

internal object ReportsManager {

    /**
     * Scheduler instance for scheduling background sync task
     */
    private var scheduler: ScheduledExecutorService? = null

    /**
     * Used only as the monitor that guards creation and teardown of scheduler.
     */
    private val syncLock: SyncHandler = SyncHandler()


    /**
     * Batches the data but does not send it to the server.
     */
    @JvmStatic
    fun batchData(sdkContext: Context, sdkInstance: SdkInstance) {
        sdkInstance.logConfig.force { "Core_ReportsManager batchData() : " }
        SdkRegistry.getInAppManager(sdkInstance).batchData(sdkContext)
    }

    @JvmStatic
    fun batchAndSyncDataAsync(sdkContext: Context , sdkInstance: SdkInstance){
        sdkInstance.logConfig.force { "Core_ReportsManager batchAndSyncDataAsync() : " }
        SdkRegistry.getInAppManager(sdkInstance).batchAndSyncDataAsync(sdkContext)
    }

    /**
     * While the app is open, stored data is flushed at the configured period.
     */
    @JvmStatic
    fun onAppOpen(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log(message = AppOpenLog)
        schedulePeriodicFlushIfRequired(context, sdkInstance)
    }

    /**
     * Closing the app stops the periodic flush and sends what is stored.
     */
    @JvmStatic
    fun onAppClose(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log(message = AppCloseLog)
        shutDownPeriodicFlush()
        // The timer is stopped before this final sync, so no further periodic flushes start after
        // close.
        batchAndSyncDataAsync(context, sdkInstance)
    }

    private fun schedulePeriodicFlushIfRequired(context: Context, sdkInstance: SdkInstance) {
        try {
            sdkInstance.logger.log(message = SchedulePeriodicFlushLog)
            val period = sdkInstance.initConfig.analyticsConfig.periodicFlushSeconds
            // A zero or negative period turns the periodic flush off entirely.
            if (period <= 0) return
            synchronized(syncLock) {
                // Checked inside the lock, so a repeated onAppOpen keeps the running scheduler and
                // its captured context instead of starting a second one.
                if (scheduler != null) return
                // The delay is logged in milliseconds, so a 60-second period logs 60000.
                sdkInstance.logger.log(message = ScheduleSyncTimeLog(period * 1000))
                scheduler = Executors.newScheduledThreadPool(1).also {
                    // The delay is fixed, not the rate: the first run comes one period after
                    // scheduling, and each later run starts one period after the previous one
                    // ends.
                    it.scheduleWithFixedDelay({
                        sdkInstance.logger.log(message = SchedulePeriodicFlushWillSync)
                        batchAndSyncDataAsync(context, sdkInstance)
                    }, period, period, TimeUnit.SECONDS)
                }
            }
        } catch (e: Exception) {
            // Scheduling failures are logged here and not rethrown, so they do not propagate out
            // of onAppOpen.
            sdkInstance.logger.log(1, e, SchedulePeriodicFlushAlt)
        }
    }

    @JvmStatic
    fun shutDownPeriodicFlush() {
        Logger.print(message = ShutDownPeriodicFlushLog)
        synchronized(syncLock) {
            scheduler?.let {
                Logger.print(message = ShutDownSchedulerLog)
                // shutdownNow interrupts a flush that is running and discards any that are
                // waiting.
                it.shutdownNow()
            }
            // Clearing the field lets a later onAppOpen schedule a new flush.
            scheduler = null
        }
    }

    internal fun isPeriodicFlushScheduled(): Boolean = scheduler != null
}
