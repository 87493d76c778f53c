/*
 * Lazy log message naming the store's tag, built only when the log level allows it.
 */
package sdk.core.internal.device

/**
 * Lazy log message for clearing a device store.
 */
internal class ClearStoreTask(private val store: DeviceStore) : () -> String {
    override fun invoke(): String = "${store.tag} clearData() : Clearing device store cache."
}
