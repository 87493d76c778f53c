/*
 * Builds the message logged at the start of storing each event, using the payload's string form.
 */
package c.j.a.h.event

import sdk.core.internal.model.PushPayload

internal class TrackEventActionLog(
    val handler: EventHandler,
    val action: PushPayload
) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : $action"
    }
}
