/*
 * Builds a log message prefix for the savedBatchMeta step, using the holder's tag.
 */
package c.j.a.h.sync

internal class SavedBatchMetaLog(val holder: SyncMetaHolder) : () -> Any {
    override fun invoke(): Any {
        return "${holder.tag} savedBatchMeta() : "
    }
}
