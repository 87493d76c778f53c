/*
 * Callback run with the logout's metadata once the logout has finished.
 */
package sdk.core.listeners

import sdk.core.model.LogoutMeta

/**
 * Told when a logout has finished.
 */
interface LogoutListener {
    fun onLogoutComplete(logoutMeta: LogoutMeta)
}
