/*
 * Maps the configured fps id through the session store's fps map: level 3 gives 24, level 2 gives
 * 25, and anything else gives 30.
 */
package app.chat.support

object FpsSelector : () -> Int {
    override operator fun invoke(): Int {
        return when (SessionManager.DeepLinkStore.fpsMap()[SessionManager.config().stream.fpsId]) {
            3 -> 24
            2 -> 25
            else -> 30
        }
    }
}
