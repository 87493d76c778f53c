/*
 * Returns the height of the Resolution chosen by looking the configured resolution id up in the
 * session store's resolution map.
 */
package app.chat.support

import app.stream.model.Resolution

object PreviewHeight : () -> Int {
    override operator fun invoke(): Int {
        val resolution = Resolution.fromId(SessionManager.DeepLinkStore.resolutionMap()[SessionManager.config().stream.resolutionId])
        return resolution.size.height
    }
}
