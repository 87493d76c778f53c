/*
 * Builds the registerProcessLifecycleObserver() log prefix from the handler's tag, with the same
 * text as RegisterProcessObserverLog.
 */
package sdk.core.internal

internal class RegisterProcessObserverFallbackLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} registerProcessLifecycleObserver() : "
    }
}
