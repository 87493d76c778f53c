/*
 * Copies one level only: a nested object or array stays a JSONObject or JSONArray value.
 */
package app.chat.support

import org.json.JSONObject

/**
 * The object's top-level keys and values as a map, for SDKs that take maps; JSON null is left out.
 */
fun JSONObject.toMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    // For {"a":1,"b":null} the map holds only a=1.
    keys().forEach { key -> opt(key)?.takeIf { it != JSONObject.NULL }?.let { map[key] = it } }
    return map
}
