/*
 * Passes report batches straight to PushApiSource and returns its result.
 */
package sdk.core.internal.push.repository

import org.json.JSONObject

/**
 * The remote side of an instance's data.
 */
class PushRepository(private val apiSource: PushApiSource) {
    fun syncReports(batch: JSONObject): Boolean = apiSource.syncReports(batch)
}
