/*
 * Signs the user out once a connection reports that it is connected. User data is cleared first,
 * then the activity's logout runs with a status message. Disconnects and failures do nothing.
 */
package app.profile.avatar

import app.chat.support.clearUserData
import app.stream.callback.ConnectionCallback
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.ui.profile.SettingsActivity

class SettingsSignOutCallback(private val activity: SettingsActivity) : ConnectionCallback {
    override fun onConnected() {
        clearUserData(activity)
        activity.logout(LogoutEvent("Signing out ..."))
    }

    override fun onDisconnected() {
    }

    override fun onFailed() {
    }
}
