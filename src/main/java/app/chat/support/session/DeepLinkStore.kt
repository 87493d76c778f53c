/*
 * Gives Java callers a static getStreamData that returns whatever
 * SessionManager.DeepLinkStore.getStreamData returns.
 */
package app.chat.support.session

import app.chat.support.SessionManager

/** The session's deep-link store under this package's name; it hands on to SessionManager.DeepLinkStore. */
object DeepLinkStore {
    @JvmStatic fun getStreamData() = SessionManager.DeepLinkStore.getStreamData()
}
