/*
 * Builds the setUserAttribute() log prefix from the lifecycle handler's tag.
 */
package sdk.core.internal

internal class SetUserAttributeLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} setUserAttribute() : "
    }
}
