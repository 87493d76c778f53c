/*
 * Process-wide slot for one listener; it is volatile, so writes show across threads.
 */
package sdk.core.internal.callbacks

/**
 * Holds the one optional SDK listener.
 */
object SdkHolder {
    @JvmField
    @Volatile
    var listener: SdkListener? = null
}
