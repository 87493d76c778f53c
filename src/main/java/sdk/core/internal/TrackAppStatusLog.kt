/*
 * Builds the trackAppStatus() log prefix from the lifecycle handler's tag.
 */
package sdk.core.internal

internal class TrackAppStatusLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} trackAppStatus() : "
    }
}
