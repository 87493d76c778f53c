package app.chat.support

import android.util.Log
import com.belsanix.locostudio.data.network.AlitaLogEvent
import alita.LogCallback
import alita.RetrofitClient

object EventLogger {
    
    /**
     * Routes to both sinks; logDebug currently discards everything.
     */
    fun log(tag: String, message: String?) {
        logDebug(tag, message, null)
        logEvent(tag, message)
    }

    /**
     * Creates the shared client on first use; events with an empty name are dropped without a
     * request.
     */
    fun sendEvent(alitaLogEvent: AlitaLogEvent) {
        if (RetrofitClient.instance == null) {
            RetrofitClient.instance = RetrofitClient(null)
        }
        val instance = RetrofitClient.instance!!
        if (!alitaLogEvent.isEventNameEmpty()) {
            instance.api.postEvent(alitaLogEvent.array).enqueue(LogCallback())
        }
    }

    fun logEvent(
        tag: String,
        message: String? = null,
        throwable: Throwable? = null,
        hashMap: HashMap<String, Any>? = null
    ) {
        // Any exception while building or sending is swallowed so logging never throws into the
        // caller.
        try {
            val alitaLogEvent = AlitaLogEvent(
                tag,
                message,
                if (throwable != null) Log.getStackTraceString(throwable) else ""
            )
            hashMap?.let {
                alitaLogEvent.addProperties(it)
            }
            sendEvent(alitaLogEvent)
        } catch (th: Exception) {
        }
    }

    // Intentionally does nothing.
    fun logDebug(tag: String, message: String?, throwable: Throwable?) {
    }
}

/** Sends a log line to the log backend; callers import it as a top-level function. */
fun log(tag: String, message: String?) = EventLogger.log(tag, message)

/** Same as [log]. */
fun logMessage(tag: String, message: String?) = EventLogger.log(tag, message)

/** Sends the receiver as a log event with the given properties; null values are left out. */
fun String.logEvent(properties: Map<String, Any?>?) {
    val map = HashMap<String, Any>()
    properties?.forEach { (key, value) -> if (value != null) map[key] = value }
    EventLogger.logEvent(this, hashMap = map)
}
