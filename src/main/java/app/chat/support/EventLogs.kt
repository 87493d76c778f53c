package app.chat.support

/**
 * Logs an event under this name with its properties through the event logger; properties without
 * a value are left out.
 */
fun String.logEvent(properties: Map<String, Any?>?) {
    val values = HashMap<String, Any>()
    properties?.forEach { (key, value) -> if (value != null) values[key] = value }
    EventLogger.logEvent(this, hashMap = values)
}
