/*
 * Reads and writes one instance's local data. The flags, app version, user attributes, unique id
 * and remote config live in preferences; events and batches are stored as JSON text rows in the
 * event database. Callers add events and batches, read them oldest first with their row ids, and
 * delete each one by id once it is handled.
 */
package sdk.core.internal.push.handler

import android.content.Context
import org.json.JSONObject
import sdk.core.internal.helpers.EventDatabase
import sdk.core.internal.helpers.StorageInfo
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance

/**
 * An instance's local data: the enabled flag, app version, user attributes, remote config, and the
 * events and batches waiting to be sent.
 */
class PushNotificationHandler(
    private val context: Context,
    private val storageInfo: StorageInfo,
    private val sdkInstance: SdkInstance
) {
    /**
     * These are getters, so each access reads the shared StorageInfo.
     */
    private val prefs get() = storageInfo.preferences
    private val db get() = storageInfo.database

    /**
     * Enabled until something stores false.
     */
    fun isEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, true)

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    fun storeAppVersion(versionCode: Int) {
        prefs.edit().putInt(KEY_APP_VERSION, versionCode).apply()
    }

    /** -1 when no version was stored yet. */
    fun getAppVersion(): Int = prefs.getInt(KEY_APP_VERSION, -1)

    /**
     * Stored as the payload's toJson text; the row id returned by insert is not kept.
     */
    fun addEvent(event: PushPayload) {
        db.insert(EventDatabase.EVENTS, event.toJson().toString())
    }

    /**
     * Pairs each row id with its parsed JSON; pass that id to deleteEvent.
     */
    fun getEvents(limit: Int): List<Pair<Long, JSONObject>> =
        db.read(EventDatabase.EVENTS, limit).map { it.first to JSONObject(it.second) }

    fun deleteEvent(id: Long) = db.delete(EventDatabase.EVENTS, id)

    fun addBatch(batch: JSONObject) {
        db.insert(EventDatabase.BATCHES, batch.toString())
    }

    fun getBatches(limit: Int): List<Pair<Long, JSONObject>> =
        db.read(EventDatabase.BATCHES, limit).map { it.first to JSONObject(it.second) }

    fun deleteBatch(id: Long) = db.delete(EventDatabase.BATCHES, id)

    /**
     * Reads the whole stored object, puts the name in it and writes it back, so a repeated name
     * replaces its old value.
     */
    fun storeUserAttribute(name: String, value: Any) {
        val attributes = getUserAttributes().put(name, JSONObject.wrap(value))
        prefs.edit().putString(KEY_USER_ATTRIBUTES, attributes.toString()).apply()
    }

    /**
     * Returns an empty object when nothing is stored; stored text that isn't valid JSON throws
     * JSONException.
     */
    fun getUserAttributes(): JSONObject = JSONObject(prefs.getString(KEY_USER_ATTRIBUTES, null) ?: "{}")

    fun storeUniqueId(uniqueId: String) {
        prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply()
    }

    fun getUniqueId(): String? = prefs.getString(KEY_UNIQUE_ID, null)

    fun getRemoteConfig(): String? = prefs.getString(KEY_REMOTE_CONFIG, null)

    /** Drops all user data: events, batches, attributes and the unique id. */
    fun clearData() {
        // Leaves the enabled flag, the stored app version and the remote config in place.
        db.clear(EventDatabase.EVENTS)
        db.clear(EventDatabase.BATCHES)
        prefs.edit().remove(KEY_USER_ATTRIBUTES).remove(KEY_UNIQUE_ID).apply()
    }

    /** Drops what is only cached and can be fetched again. */
    fun clearCachedData() {
        prefs.edit().remove(KEY_REMOTE_CONFIG).apply()
    }

    private companion object {
        const val KEY_ENABLED = "sdk_enabled"
        const val KEY_APP_VERSION = "app_version"
        const val KEY_USER_ATTRIBUTES = "user_attributes"
        const val KEY_UNIQUE_ID = "unique_id"
        const val KEY_REMOTE_CONFIG = "remote_config"
    }
}
