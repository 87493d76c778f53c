/*
 * Builds a new meta object for each batch: a random UUID, the current wall-clock milliseconds, the
 * storage's unique id (JSON null when it has none) and its user attributes.
 */
package c.j.a.h.sync

import org.json.JSONObject
import sdk.core.internal.push.handler.PushNotificationHandler
import java.util.UUID

/**
 * Builds the meta block each batch carries: its id, when it was made and whose data it holds.
 */
internal class SyncMetaHolder {
    val tag = "Core_SyncMetaHolder"

    fun savedBatchMeta(storage: PushNotificationHandler): JSONObject = JSONObject()
        .put("batch_id", UUID.randomUUID().toString())
        .put("request_time", System.currentTimeMillis())
        .put("unique_id", storage.getUniqueId() ?: JSONObject.NULL)
        .put("user_attributes", storage.getUserAttributes())
}
