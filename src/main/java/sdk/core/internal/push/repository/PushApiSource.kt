/*
 * Posts one JSON batch to a URL taken from a system property, blocks until the response arrives,
 * and reports success as a boolean.
 */
package sdk.core.internal.push.repository

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import sdk.core.internal.model.SdkInstance
import java.util.concurrent.TimeUnit

/**
 * Sends report batches to the analytics data endpoint, the URL in the system property
 * [URL_PROPERTY]. With no URL set nothing leaves the device and the batches stay stored.
 */
class PushApiSource(private val sdkInstance: SdkInstance) {

    /** True when the endpoint accepted the batch. */
    fun syncReports(batch: JSONObject): Boolean {
        // A missing or blank property returns false without making any network call.
        val url = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: return false
        // The body has the shape {"app_id": id, "batch": batch}.
        val body = JSONObject()
            .put("app_id", sdkInstance.appConfig.appId)
            .put("batch", batch)
            .toString()
            .toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(url).post(body).build()
        return try {
            // Any 2xx status counts as accepted, and use closes the response.
            client.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            // Network and other failures are logged at error level and count as not sent.
            sdkInstance.logger.log(1, e) { "Core_PushApiSource syncReports() : " }
            false
        }
    }

    companion object {
        const val URL_PROPERTY = "locostudio.analytics.data"
        private val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
    }
}
