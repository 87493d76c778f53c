/*
 * Asks the shortener service to shorten a URL of a given type and returns the short link. It
 * returns null on an API error or when the response has no short_url field.
 */
package app.chat.support

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.network.http.ApiProvider

suspend fun getShortUrl(id: String?, type: Int): String? {
    val requestBody = JsonObject().apply {
        // A null id is sent as JSON null, so the long_url key is still present.
        add("long_url", if (id == null) JsonNull.INSTANCE else JsonPrimitive(id))
        add("url_type", JsonPrimitive(type))
    }
    val result = SessionManager.safeApiCall({
        ApiProvider.createDataApi()
            .postJsonToUrl(requestBody, "https://shortener.example/v1/create_short_url/")
    })

    return when (result) {
        is Success -> (result.data as JsonObject).get("short_url")?.asString
        is ApiError -> null
    }
}
