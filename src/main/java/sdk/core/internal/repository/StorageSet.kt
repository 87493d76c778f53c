/*
 * Pairs an instance's local storage with its remote repository; each method passes straight
 * through to one side or the other.
 */
package sdk.core.internal.repository

import org.json.JSONObject
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.push.handler.PushNotificationHandler
import sdk.core.internal.push.repository.PushRepository

/**
 * An instance's data, remote ([remote]) and local ([storage]).
 */
class StorageSet(
    private val remote: PushRepository,
    @JvmField val storage: PushNotificationHandler,
    private val sdkInstance: SdkInstance
) {
    fun isStorageEnabled(): Boolean = storage.isEnabled()

    /**
     * Returns false when the batch was not accepted.
     */
    fun syncReports(batch: JSONObject): Boolean = remote.syncReports(batch)
}
