/*
 * Builds a JSONObject of event fields through chained put and add calls; each call returns the
 * same EventParams.
 */
package app.chat.support

import org.json.JSONObject

class EventParams {
    val json: JSONObject = JSONObject()

    fun put(key: String, value: Any): EventParams {
        // If the key is already present, JSONObject.put replaces its earlier value.
        json.put(key, value)
        return this
    }

    /** Same as put; a null value leaves the key out. */
    fun add(key: String, value: Any?): EventParams {
        json.put(key, value)
        return this
    }

    constructor(key: String, value: Any) {
        json.put(key, value)
    }

    constructor() {}
}
