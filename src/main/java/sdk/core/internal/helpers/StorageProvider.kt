/*
 * Creates and caches each instance's preferences file and SQLite event database, keyed by app id,
 * so all instances with the same app id share them. EventDatabase keeps two tables, events and
 * batches. Their autoincrement ids follow insertion order, so reads return the oldest rows first;
 * rows are removed one by one by id or all at once.
 */
package sdk.core.internal.helpers

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import sdk.core.internal.model.SdkInstance

/**
 * Hands out each instance's storage (its preferences and its event database), one per app id.
 */
object StorageProvider {
    /**
     * Read and written only inside the synchronized getStorageInfo, which guards it.
     */
    private val storages = mutableMapOf<String, StorageInfo>()

    @Synchronized
    fun getStorageInfo(context: Context, sdkInstance: SdkInstance): StorageInfo {
        val appId = sdkInstance.appConfig.appId
        return storages.getOrPut(appId) {
            // The application context keeps the cached objects from holding an activity. The first
            // caller's context is used for that app id for as long as the process lives.
            val app = context.applicationContext ?: context
            StorageInfo(
                app.getSharedPreferences("studio_sdk_$appId", Context.MODE_PRIVATE),
                EventDatabase(app, "studio_sdk_$appId.db")
            )
        }
    }
}

class StorageInfo(val preferences: SharedPreferences, val database: EventDatabase)

/**
 * Events waiting to be batched, and batches waiting to be sent, oldest first.
 */
class EventDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL)")
        db.execSQL("CREATE TABLE $BATCHES (_id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    fun insert(table: String, payload: String): Long =
        writableDatabase.insert(table, null, ContentValues().apply { put("payload", payload) })

    /** Rows as (id, payload), oldest first; [limit] < 0 reads all. */
    fun read(table: String, limit: Int): List<Pair<Long, String>> {
        val rows = ArrayList<Pair<Long, String>>()
        // A negative limit adds no LIMIT clause; a limit of zero passes "0" and returns no rows,
        // and 30 returns the 30 oldest rows.
        readableDatabase.query(
            table, arrayOf("_id", "payload"), null, null, null, null, "_id ASC",
            if (limit < 0) null else limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) rows.add(cursor.getLong(0) to cursor.getString(1))
        }
        return rows
    }

    fun delete(table: String, id: Long) {
        writableDatabase.delete(table, "_id = ?", arrayOf(id.toString()))
    }

    /**
     * Deletes every row but keeps the table.
     */
    fun clear(table: String) {
        writableDatabase.delete(table, null, null)
    }

    companion object {
        const val EVENTS = "events"
        const val BATCHES = "batches"
    }
}
