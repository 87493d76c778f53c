/*
 * Click handler for the defaults sheet, usable wherever a (View) -> Unit is expected.
 */
package app.stream.handlers

import android.content.Intent
import android.view.View
import app.binding.PlayerCardBinding
import com.belsanix.locostudio.ui.irl.IRLActivity
import com.belsanix.locostudio.ui.stream.StreamActivity

/**
 * Continue on the IRL tile's defaults sheet: records the choice (ContinueClickListener), then opens
 * the camera stream screen.
 */
class StreamContinueAction(binding: PlayerCardBinding, private val activity: StreamActivity) : (View) -> Unit {
    private val track = ContinueClickListener(binding, activity)

    override fun invoke(view: View) {
        // Tracking runs before the screen opens, so the choice is recorded even if starting the
        // activity throws.
        track(view)
        activity.startActivity(Intent(activity, IRLActivity::class.java))
    }
}
