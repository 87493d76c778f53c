/*
 * Builds a log message with the handler's cache counter, read when invoked rather than when
 * constructed.
 */
package c.j.a.h.event

internal class CacheCounterLog(val handler: EventHandler) : () -> Any {
    override fun invoke(): Any {
        return "${handler.tag} trackEvent() : Cache counter ${handler.cacheCounter}"
    }
}
