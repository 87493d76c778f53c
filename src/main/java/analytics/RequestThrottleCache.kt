/*
 * Keeps expiry times keyed by a request key joined with its JSON body. It lets callers skip a
 * repeat request until the recorded time passes.
 */
package analytics

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class RequestThrottleCache : ConcurrentHashMap<String, Long>() {

    fun isAllowed(key: String, body: JSONObject): Boolean {
        val storageKey = key + (body.toString() ?: "")
        // Each check first sweeps every expired entry except those stored as -16, which are never
        // purged.
        for ((key, expiry) in this.entries) {
            if (expiry.toInt() != -16 && expiry < System.currentTimeMillis()) {
                remove(key)
            }
        }
        return this[storageKey] == null
    }

    fun record(key: String, body: JSONObject, expiry: Int) {
        val storageKey = key + (body.toString() ?: "")
        // Non-negative values are relative durations, negative ones are stored as they are
        val expiryTime = if (expiry >= 0) {
            expiry + System.currentTimeMillis()
        } else {
            expiry.toLong()
        }
        // An expiry of -29 records nothing, so that request stays allowed.
        if (expiry != -29) {
            this[storageKey] = expiryTime
        }
    }
}
