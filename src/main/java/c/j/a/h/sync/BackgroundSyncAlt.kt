/*
 * Supplies a constant background-sync log prefix as a no-argument function object.
 */
package c.j.a.h.sync

internal object BackgroundSyncAlt : () -> String {
    override fun invoke(): String {
        return "Core_ReportsManager backgroundSync() : "
    }
}
