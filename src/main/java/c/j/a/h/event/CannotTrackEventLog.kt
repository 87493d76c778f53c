/*
 * Builds, when invoked, the warning EventHandler logs for a blank event action, naming that
 * action.
 */
package c.j.a.h.event

import sdk.core.internal.model.PushPayload

internal class CannotTrackEventLog(
    val handler: EventHandler,
    val action: PushPayload
) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : Cannot track event ${action.eventAction}"
    }
}
