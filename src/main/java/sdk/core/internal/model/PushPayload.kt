/*
 * Value type for a tracked event, turned into JSON for storage with its name, attributes,
 * interactive flag and time.
 */
package sdk.core.internal.model

import org.json.JSONObject

/**
 * One tracked event: its action (name), its attributes and whether it counts as user interaction.
 */
class PushPayload @JvmOverloads constructor(
    @JvmField val eventAction: String,
    @JvmField val attributes: JSONObject,
    @JvmField val isInteractive: Boolean = true,
    @JvmField val time: Long = System.currentTimeMillis()
) {
    /**
     * Uses the keys event, attributes, interactive and time; time is in milliseconds, taken at
     * construction unless one is given.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("event", eventAction)
        .put("attributes", attributes)
        .put("interactive", isInteractive)
        .put("time", time)

    /**
     * Leaves out time, unlike toJson.
     */
    override fun toString() = "PushPayload(eventAction=$eventAction, attributes=$attributes, isInteractive=$isInteractive)"
}
