/*
 * Shows the overlay info editing screen and fills its fields from the session's current overlay
 * data and the signed-in user's name. The values are read once, when the view is created. The back
 * button hands off to BackPressClick and the save button to SaveOverlayClick, each given this
 * fragment.
 */
package app.stream.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belsanix.locostudio.R
import app.chat.support.SessionManager

class ContentFragmentInjectable : ScopedFragmentBaseAlt() {
    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        return inflater.inflate(R.layout.edit_overlay_info, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when no overlay data is stored yet; then only the username and the switch are
        // filled.
        val curr = SessionManager.sessionStore.overlayData().value
        val userName = requireView().findViewById<EditText>(R.id.username)
        userName.setText(SessionManager.getUser()?.username)
        if (curr != null) {
            requireView().findViewById<EditText>(R.id.edit_instagram)?.setText(curr.instaHandle)
            requireView().findViewById<EditText>(R.id.edit_youtube)?.setText(curr.youtubeHandle)
            requireView().findViewById<EditText>(R.id.edit_upi)?.setText(curr .upiHandle)
        }
        // The switch starts on when there is no stored data or no streamer name flag.
        requireView().findViewById<SwitchMaterial>(R.id.username_switch)?.isChecked = curr?.streamerName?.second ?: true
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)?.setNavigationOnClickListener(BackPressClick(this))
        requireView().findViewById<TextView>(R.id.save_changes_button).setOnClickListener(SaveOverlayClick(this))
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    @JvmField var overlayListener: OverlayListener? = null
    override fun onFlagChanged(flag: Boolean) {

    }
}
