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
