/*
 * Drives logo opacity from a seek bar. Each accepted progress change updates both the logo preview
 * and the session's opacity setting. Releasing the bar logs the resulting value to analytics once,
 * rather than on every step.
 */
package app.profile.avatar

import android.widget.ImageView
import android.widget.SeekBar
import app.chat.support.EventParams
import app.chat.support.SessionManager
import app.chat.support.StudioAnalytics
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.profile.SettingsActivity

/**
 * Maps progress 0–100 to logo alpha, with a floor of 20 percent.
 */
class OpacitySeekBarListener(private val activity: SettingsActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress below 20 snaps the bar to 20, which calls back here again and
        // applies that alpha.
        if (progress >= 20) {
            // Example: progress 45 gives an alpha of 0.45.
            val alpha = progress.toFloat() / 100
            activity.findViewById<ImageView>(R.id.logo)?.alpha = alpha
            SessionManager.streamSettings.opacity.set(alpha)
        } else {
            activity.findViewById<SeekBar>(R.id.seekBar)?.progress = 20
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The update receives the current session's stored opacity. Its return value is scaled to
        // 0–100 and truncated before logging, so 0.456 is logged as 45.
        val opacity = SessionManager.streamSettings.opacity.update(SessionManager.current().settings.opacity)
        StudioAnalytics.trackEvent(activity, "studio_streamer_changed_opacity", EventParams(
            "opacity", (opacity * 100).toInt())
        )
    }
}
