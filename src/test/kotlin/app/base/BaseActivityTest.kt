/*
 * Starts a minimal BaseActivity subclass under Robolectric and drives the shared base screen UI
 * directly. Each test builds a fresh activity with start() and calls one BaseActivity method. It
 * then idles the main looper so posted sheet state changes run, and reads the binding and
 * bottomSheetBehavior to check the outcome. The callbacks are anonymous objects that only record
 * what reached them.
 */
package app.base

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.stream.callback.BottomMenuCallback
import app.stream.callback.ConnectionCallback
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.core.BottomMenuItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** What every screen gets from BaseActivity: its layout in the base one, sheets, dialogs, network and logout notices. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because the base layout is inflated there,
            // and its material views need a theme to inflate.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }

        override fun getLayoutResId() = R.layout.layout_progress
    }

    /**
     * setup() takes the activity through create, start and resume, so the base layout and binding
     * are ready when the test starts.
     */
    private fun start() = Robolectric.buildActivity(Screen::class.java).setup().get()

    @Test
    fun bottomMenuReportsTheCheckedItemAndCloses() {
        val screen = start()
        var picked: BottomMenuItem? = null
        screen.showBottomMenu(
            listOf(BottomMenuItem(1, "1 MBPS", false), BottomMenuItem(2, "2 MBPS", true)), "Bitrate",
            object : BottomMenuCallback {
                override fun onMenuItemSelected(menuItem: BottomMenuItem) { picked = menuItem }
            })
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, screen.binding.bottomSheetBg.visibility)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheetBehavior?.state)
        // The radio buttons use the menu item's id as their view id, so id 1 finds the "1 MBPS"
        // row.
        val first = screen.binding.container.findViewById<RadioButton>(1)
        // Checking a row is enough for the menu to report the item and hide the sheet; no click is
        // needed.
        first.isChecked = true
        ShadowLooper.idleMainLooper()
        assertEquals(1, picked?.id)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, screen.bottomSheetBehavior?.state)
    }

    @Test
    fun alertDialogButtonsReachTheCallback() {
        val screen = start()
        val calls = mutableListOf<String>()
        // A null negative label leaves the negative button gone, as asserted below.
        screen.showAlertDialog("Logout", "Sure?", "Yes", null, false, object : ConnectionCallback {
            override fun onConnected() { calls += "yes" }
            override fun onDisconnected() { calls += "no" }
            override fun onFailed() { calls += "failed" }
        })
        // The dialog is inflated as the first child of modalStub, not shown as a separate window.
        val dialog = screen.binding.modalStub.getChildAt(0)
        assertEquals("Sure?", dialog.findViewById<TextView>(R.id.alert_desc).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.negativeBtn).visibility)
        // The positive button maps to onConnected, and the dialog hides itself afterwards.
        dialog.findViewById<View>(R.id.positiveBtn).performClick()
        assertEquals(listOf("yes"), calls)
        assertEquals(View.GONE, dialog.visibility)
    }

    @Test
    fun backClosesAnOpenSheetBeforeLeaving() {
        val screen = start()
        screen.setBottomSheetView(View(screen))
        ShadowLooper.idleMainLooper()
        // With a sheet open, back only hides the sheet, so the activity does not finish.
        screen.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, screen.bottomSheetBehavior?.state)
        assertFalse(screen.isFinishing)
    }
}
