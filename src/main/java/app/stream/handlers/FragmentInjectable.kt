/*
 * Shows the stream continuation screen with three buttons, wired to LaunchAppClick,
 * LiveManagerClick and StopStreamClick, each given this fragment. Each time the fragment resumes,
 * it logs a transition-screen visit to analytics.
 */
package app.stream.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.belsanix.locostudio.R
import app.chat.support.StudioAnalytics

class FragmentInjectable : ScopedFragmentBase() {
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.stream_continue_layout, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ?. leaves a button without a listener if its id is missing from the layout, instead
        // of throwing.
        requireView().findViewById<Button>(R.id.continue_cta)?.setOnClickListener(LaunchAppClick(this))
        requireView().findViewById<Button>(R.id.live_stream_manager_cta)?.setOnClickListener(LiveManagerClick(this))
        requireView().findViewById<Button>(R.id.end_stream_cta)?.setOnClickListener(StopStreamClick(this))
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        // Fires on every resume, so coming back from another screen counts as a new visit.
        StudioAnalytics.trackFragmentEvent(this, "studio_visit_transition_screen")
    }
    override fun onFlagChanged(visible: Boolean) {

    }

}
