/*
 * Keeps one instance's session and foreground state. updateSource compares a notification click's
 * extras with the current session's source and starts a fresh session through createNewSession
 * when they differ.
 */
package sdk.core.internal.device

import android.content.Context
import sdk.core.internal.CoreEvaluator
import org.json.JSONObject
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.model.payload.PayloadFields
import java.util.UUID

/**
 * An instance's device-side state: the current session, whether the app is open, and a cache of
 * device facts that a data clear drops.
 */
class DeviceStore(@JvmField val context: Context, @JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_DeviceStore"

    @JvmField
    var cache: Map<String, Any>? = null

    @Volatile
    var isAppOpen: Boolean = false

    @Volatile
    var currentSession: UserSession? = null

    val evaluator = CoreEvaluator()

    /** Starts a new session now; the source is where the user came from, if known. */
    fun createNewSession(context: Context, source: String?): UserSession {
        val now = System.currentTimeMillis()
        // Both times start at now, and the new session replaces currentSession before it is
        // returned.
        return UserSession(UUID.randomUUID().toString(), now, now, source).also { currentSession = it }
    }

    /**
     * A notification click names where the user came from: a session from another source (or
     * none) gives way to a new one from this source.
     */
    fun updateSource(fields: PayloadFields) {
        // The source is the extras map written out as JSON text. Two clicks with {"c":"a"} keep
        // one session, while a different map, or no session yet, starts a new one.
        val source = JSONObject(fields.extras as Map<*, *>).toString()
        if (currentSession?.source != source) createNewSession(context, source)
    }
}

class UserSession(
    val sessionId: String,
    val startTime: Long,
    @Volatile var lastInteractionTime: Long,
    val source: String?
)
