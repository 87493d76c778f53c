/*
 * Builds the registerProcessLifecycleObserver() log prefix from the lifecycle handler's tag.
 */
package sdk.core.internal

internal class RegisterProcessObserverLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} registerProcessLifecycleObserver() : "
    }
}
