/*
 * Records install and update status events in an instance's local event store, deciding by the app
 * version stored there.
 */
package sdk.core.internal.appstate

import android.content.Context
import org.json.JSONObject
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.repository.StorageSet
import sdk.core.model.AppStatus

/**
 * Handles an install or update: a first install is tracked once, an update only when the stored
 * version differs from the running one.
 */
class Cleaner(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_AppStateCleaner"

    /**
     * Neither method stores versionCode, so a repeat call adds the event again until something
     * stores a version.
     */
    fun onInstall(context: Context, storageSet: StorageSet, versionCode: Int) {
        // A stored version means this install was already seen.
        if (storageSet.storage.getAppVersion() != -1) return
        storageSet.storage.addEvent(statusEvent("INSTALL", versionCode))
    }

    fun onUpdate(context: Context, storageSet: StorageSet, versionCode: Int) {
        val previous = storageSet.storage.getAppVersion()
        // With no stored version, previous is -1 and the event still goes out with FROM_VERSION
        // -1. A stored 12 and a running 13 give VERSION 13 and FROM_VERSION 12.
        if (previous == versionCode) return
        storageSet.storage.addEvent(
            statusEvent("UPDATE", versionCode).also { it.attributes.put("FROM_VERSION", previous) }
        )
    }

    /**
     * Status events are always built as non-interactive.
     */
    private fun statusEvent(name: String, versionCode: Int) =
        PushPayload(name, JSONObject().put("VERSION", versionCode), false)
}

/**
 * Log message lambdas; the text is built only when the logger's level allows it.
 */
internal class CleanTask(private val cleaner: Cleaner, private val status: AppStatus) : () -> String {
    override fun invoke() = "${cleaner.tag} trackAppStatus() : Status: $status"
}

internal class CleanErrorTask(private val cleaner: Cleaner) : () -> String {
    override fun invoke() = "${cleaner.tag} trackAppStatus() : "
}
