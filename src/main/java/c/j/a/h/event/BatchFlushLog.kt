/*
 * Builds, when invoked, the message logged when the batch count triggers a flush.
 */
package c.j.a.h.event

internal class BatchFlushLog(val handler: EventHandler) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : Batch count reached will flush events"
    }
}
