/*
 * Builds a background-sync log message from the owner's tag, which is read each time it is
 * invoked.
 */
package c.j.a.h.sync

internal class BackgroundSyncTagged(
    private val owner: InAppManager
) : () -> String {
    override fun invoke(): String = owner.tag + " onBackgroundSync() : "
}
