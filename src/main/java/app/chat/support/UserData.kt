/*
 * Clears the signed-in user's local state through SessionManager, the session first and then the
 * cache.
 */
package app.chat.support

import android.content.Context

/**
 * Drops what this device keeps of the signed-in user: the user's store (tokens, user, profile,
 * permission, stream choices) and the cached access token. The device's own tokens stay.
 */
fun clearUserData(context: Context) {
    SessionManager.clearSession()
    SessionManager.clearCache()
}
