/*
 * Opens the settings screen for a signed-in user and uses pick to choose one item in each of three
 * quality menus. It then reads the values back through the same selector functions the stream
 * uses. For the controller opacity it sets the seek bar directly and then calls the listener's
 * stop-tracking callback by hand, because setting the progress in code does not report a touch.
 * Only after that callback runs does it check the stored fraction and the logo's alpha.
 */
package com.belsanix.locostudio.ui.profile

import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import app.chat.support.BitrateSelector
import app.chat.support.FpsSelector
import app.chat.support.PreviewWidth
import app.chat.support.SessionManager
import backend.Studio
import com.belsanix.locostudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The quality settings from the screen the profile sheet's Settings entry opens: each quality menu stores the pick,
 * which the menu marks next time and the stream's selectors read; the controller opacity has a floor.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsWalkTest {
    @get:Rule val studio = Studio()

    /**
     * Opens the menu under row, checks the label of the radio button found under the view id item,
     * and clicks it. It then reopens the row and expects the same button checked, which shows the
     * pick was stored and read back when the menu was rebuilt.
     */
    private fun pick(settings: SettingsActivity, row: Int, item: Int, title: String) {
        settings.findViewById<View>(row).performClick()
        val radio = settings.findViewById<RadioButton>(item)
        assertEquals(title, radio.text.toString())
        radio.performClick()
        settings.findViewById<View>(row).performClick()
        assertTrue(settings.findViewById<RadioButton>(item).isChecked)
    }

    @Test
    fun qualityChoicesAreStoredAndReadByTheStream() {
        studio.signIn("9000000201")
        val settings = studio.start(SettingsActivity::class.java)
        pick(settings, R.id.fps, 2, "25 FPS")
        pick(settings, R.id.bitrate, 4, "2.5 MBPS")
        pick(settings, R.id.resolution, 3, "480p  (854 x 480)")
        // Each selector turns the label picked above into a number: "25 FPS" gives 25, "2.5 MBPS"
        // gives 2,500,000 and "480p (854 x 480)" gives the width 854.
        assertEquals(25, FpsSelector())
        assertEquals(2_500_000, BitrateSelector())
        assertEquals(854, PreviewWidth())

        settings.findViewById<View>(R.id.controllerOpacity).performClick()
        val bar = settings.findViewById<SeekBar>(R.id.seekBar)
        val drag = shadowOf(bar).onSeekBarChangeListener
        // The value 10 reads back as 20 because the bar holds a floor of 20; after the callback
        // the stored fraction is 20/100 = 0.2.
        bar.progress = 10
        assertEquals(20, bar.progress)
        drag.onStopTrackingTouch(bar)
        assertEquals(0.2f, SessionManager.DeepLinkStore.floatPrefs().get(-1f), 0.001f)
        // The value 45 is above the floor and stays as set; it is stored as 0.45, and the logo's
        // alpha follows it.
        bar.progress = 45
        drag.onStopTrackingTouch(bar)
        assertEquals(0.45f, SessionManager.DeepLinkStore.floatPrefs().get(-1f), 0.001f)
        assertEquals(0.45f, settings.findViewById<View>(R.id.logo).alpha, 0.001f)
    }
}
