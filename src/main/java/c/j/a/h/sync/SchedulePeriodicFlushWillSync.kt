/*
 * Supplies the message logged on each scheduled tick, before the data is synced.
 */
package c.j.a.h.sync

internal object SchedulePeriodicFlushWillSync : () -> String {
    override fun invoke(): String {
        return "Core_ReportsManager schedulePeriodicFlushIfRequired() : Will sync data."
    }
}
