/*
 * Builds the message logged with the exception when storing an event fails.
 */
package c.j.a.h.event

internal class TrackEventLog(val handler: EventHandler) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : "
    }
}
