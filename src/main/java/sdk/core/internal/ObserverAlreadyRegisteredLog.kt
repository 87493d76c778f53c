/*
 * Builds the message, prefixed with the handler's tag, for a process lifecycle observer that is
 * already registered.
 */
package sdk.core.internal

internal class ObserverAlreadyRegisteredLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} registerProcessLifecycleObserver() : Observer already registered."
    }
}
