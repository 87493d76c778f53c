/*
 * Drives OverlaySelectionActivity under Robolectric in two passes and checks the outcome in
 * SessionManager's preferences rather than in the views. The first pass clicks a page in the
 * overlay list, and the second opens the info editor on a fresh instance. Every click that posts
 * work is followed by idling the main looper before anything is asserted.
 */
package com.belsanix.locostudio.ui.stream.defaults

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.chat.support.SessionManager
import com.belsanix.locostudio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The overlay screen (its component and view models from StudioApp) lists the Remote Config
 * overlays, a picked page is saved as the selection and ends the screen with RESULT_OK, and the
 * info bar's handles are saved from "Edit info".
 */
@RunWith(RobolectricTestRunner::class)
class OverlaySelectionScreenTest {
    @Test
    fun pickedOverlayAndInfoBarAreSaved() {
        val activity = Robolectric.buildActivity(OverlaySelectionActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.overlay_list)
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child, so the
        // view holders are reached through it. Position 1 is the second page, whose overlay the
        // assertion below expects to have id 2.
        val pages = pager.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, SessionManager.userPreferences.selectedOverlay().value!!.id)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // A new instance is built because the first one has already set its result. The
        // preferences written above carry over to it.
        val again = Robolectric.buildActivity(OverlaySelectionActivity::class.java).setup().get()
        again.findViewById<android.view.View>(R.id.edit_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        again.findViewById<EditText>(R.id.edit_instagram).setText("@runner")
        again.findViewById<android.view.View>(R.id.save_changes_button).performClick()
        // No looper idle follows the save click, so the handle has to be stored while the click
        // itself runs.
        assertEquals("@runner", SessionManager.userPreferences.overlayStreamerData().value!!.instaHandle)
    }
}
