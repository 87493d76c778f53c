/*
 * Builds the setUniqueId() log prefix from the lifecycle handler's tag.
 */
package sdk.core.internal

internal class SetUniqueIdLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} setUniqueId() : "
    }
}
