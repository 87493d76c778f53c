/*
 * Click handler that reports the game named in the player card's title as selected to analytics,
 * passing the activity's package name and false.
 */
package app.stream.handlers

import android.view.View
import app.binding.PlayerCardBinding
import app.chat.support.StudioAnalytics
import com.belsanix.locostudio.ui.stream.StreamActivity

class ContinueClickListener(
    private val binding: PlayerCardBinding,
    private val activity: StreamActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        binding.title?.text?.toString()?.let { it ->
            StudioAnalytics.trackGameSelected(
                activity, it, activity.packageName, false
            )
        }

    }
}
