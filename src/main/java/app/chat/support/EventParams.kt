package app.chat.support

import org.json.JSONObject

class EventParams {
    val json: JSONObject = JSONObject()

    fun put(key: String, value: Any): EventParams {
        json.put(key, value)
        return this
    }

    constructor(key: String, value: Any) {
        json.put(key, value)
    }

    constructor() {}
}
