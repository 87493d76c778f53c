/*
 * Builds a log message prefix for scheduleBackgroundSync, using the sync handler's tag.
 */
package c.j.a.h.sync

internal class SyncScheduleLog(val syncHandler: SyncHandler) : () -> Any {
    override fun invoke(): Any {
        return "${syncHandler.tag} scheduleBackgroundSync() : "
    }
}
