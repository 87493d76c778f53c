/*
 * Builds the registerActivityLifecycle() log prefix from the lifecycle handler's tag.
 */
package sdk.core.internal

class RegisterActivityLifecycleLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} registerActivityLifecycle() : "
    }
}
