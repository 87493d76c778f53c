/*
 * Notifies a listener when user data is loaded or the user logs out.
 */
package app.stream.callback

import com.belsanix.locostudio.data.util.AppData

interface UserCallback {
    fun onUserLoaded(user: AppData)
    fun onLogout()
}
