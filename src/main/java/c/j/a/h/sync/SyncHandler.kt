/*
 * An empty object whose instance InAppManager locks on while it batches and sends.
 */
package c.j.a.h.sync

/**
 * Lock that keeps one sync of an instance's batches running at a time.
 */
internal class SyncHandler {
    val tag = "Core_SyncHandler"
}
