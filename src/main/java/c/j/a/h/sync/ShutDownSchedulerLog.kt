/*
 * Supplies the message printed only when a live scheduler is being shut down.
 */
package c.j.a.h.sync

internal object ShutDownSchedulerLog : () -> String {
    override fun invoke(): String {
        return "Core_ReportsManager shutDownPeriodicFlush() : Shutting down scheduler."
    }
}
