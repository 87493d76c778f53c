/*
 * batchData moves stored events into batches, and syncData uploads those batches.
 * batchAndSyncDataAsync runs both, in that order, on the instance's task handler. Both methods
 * hold the syncHandler lock, so batching and sending never overlap for one manager. A batch is
 * stored before its events are deleted, so a failure between the two steps leaves the events to be
 * batched again rather than lost.
 */
package c.j.a.h.sync

import android.content.Context
import core.thread.Task
import org.json.JSONArray
import org.json.JSONObject
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.utils.Utils

/**
 * Turns an instance's stored events into batches of at most the configured size, oldest first,
 * and sends the batches in order; a batch is dropped only once the endpoint took it.
 */
internal class InAppManager(private val sdkInstance: SdkInstance) {
    val tag = "Core_InAppManager"
    private val syncHandler = SyncHandler()
    private val metaHolder = SyncMetaHolder()

    fun batchData(context: Context) {
        val storage = SdkRegistry.getStorageSet(context, sdkInstance).storage
        val batchSize = sdkInstance.initConfig.analyticsConfig.batchSize
        synchronized(syncHandler) {
            while (true) {
                // Each pass takes at most batchSize events, and the loop ends only when none are
                // left. For example, 250 events with batchSize 100 give batches of 100, 100 and
                // 50.
                val events = storage.getEvents(batchSize)
                if (events.isEmpty()) return
                val array = JSONArray()
                events.forEach { array.put(it.second) }
                val meta = try {
                    metaHolder.savedBatchMeta(storage)
                } catch (e: Exception) {
                    // If building the meta fails, the error is logged and the batch is still
                    // stored with an empty meta object instead of being dropped.
                    sdkInstance.logger.log(1, e, SavedBatchMetaLog(metaHolder))
                    JSONObject()
                }
                storage.addBatch(JSONObject().put("events", array).put("meta", meta))
                events.forEach { storage.deleteEvent(it.first) }
            }
        }
    }

    /** Sends the stored batches while the SDK is enabled; stops at the first one refused. */
    fun syncData(context: Context): Boolean {
        // A disabled SDK sends nothing and returns false, the same result as a refused batch.
        if (!Utils.isSdkEnabled(context, sdkInstance)) return false
        val storageSet = SdkRegistry.getStorageSet(context, sdkInstance)
        synchronized(syncHandler) {
            sdkInstance.logger.log(message = SyncScheduleLog(syncHandler))
            for ((id, batch) in storageSet.storage.getBatches(-1)) {
                if (!storageSet.syncReports(batch)) return false
                // A batch is deleted only after syncReports accepts it. A refused batch stays,
                // along with every batch after it, for the next run.
                storageSet.storage.deleteBatch(id)
            }
        }
        return true
    }

    fun batchAndSyncDataAsync(context: Context) {
        sdkInstance.taskHandler.execute(Task("BATCH_AND_SYNC_DATA", true, Runnable {
            sdkInstance.logger.log(message = BackgroundSyncTagged(this))
            batchData(context)
            syncData(context)
        }))
    }
}
