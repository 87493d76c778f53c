/*
 * Formats the scheduling log line with a millisecond delay that is fixed when the object is
 * constructed, for example 60000.
 */
package c.j.a.h.sync

internal class ScheduleSyncTimeLog(
    private val timeMillis: Long
) : () -> String {
    override fun invoke(): String = "Core_ReportsManager " +
            "schedulePeriodicFlushIfRequired() : Scheduling sync, time: $timeMillis"
}
