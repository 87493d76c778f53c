/*
 * Applies a bitrate chosen from a bottom menu. It selects the item's id in the session's stream
 * settings, then logs an analytics event that carries both the id and the menu title.
 */
package app.profile.avatar

import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import app.stream.callback.BottomMenuCallback
import com.belsanix.locostudio.data.core.BottomMenuItem
import com.belsanix.locostudio.ui.profile.SettingsActivity

class BitrateSelectListener(private val activity: SettingsActivity) : BottomMenuCallback {
    override fun onMenuItemSelected(bottomMenuItem: BottomMenuItem) {
        SessionManager.streamSettings.bitrate.select(bottomMenuItem.id)
        val params = EventParams("bitrate_id", bottomMenuItem.id)
        params.put("bitrate_name", bottomMenuItem.title)
        StudioAnalytics.trackEvent(activity, "studio_streamer_changed_bitrate", params)
    }
}
