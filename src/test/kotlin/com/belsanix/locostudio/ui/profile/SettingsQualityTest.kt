package com.belsanix.locostudio.ui.profile

import android.widget.SeekBar
import app.chat.support.BitrateSelector
import app.chat.support.FpsSelector
import app.chat.support.SessionManager
import app.profile.avatar.BitrateSelectListener
import app.profile.avatar.FpsSelectListener
import app.profile.avatar.OpacitySeekBarListener
import app.profile.avatar.ResolutionSelectListener
import app.stream.callback.BottomMenuCallback
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.core.BottomMenuItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The quality pickers of SettingsActivity: the callbacks its menus get store each choice where the
 * menus and the stream's selectors read it back. (The screen itself needs StudioApp's DI.)
 */
@RunWith(RobolectricTestRunner::class)
class SettingsQualityTest {
    private lateinit var activity: SettingsActivity

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        activity = Robolectric.buildActivity(SettingsActivity::class.java).get()
    }

    private fun choose(callback: BottomMenuCallback, id: Int, title: String) =
        callback.onMenuItemSelected(BottomMenuItem(id, title))

    @Test
    fun eachChoiceIsStoredAndReadBack() {
        choose(FpsSelectListener(activity), 2, "25 FPS")
        choose(BitrateSelectListener(activity), 4, "2.5 MBPS")
        choose(ResolutionSelectListener(activity), 3, "480p  (854 x 480)")
        // The menus mark the stored ids ...
        assertEquals(2, SessionManager.preferences.fpsPreference().get(0))
        assertEquals(4, SessionManager.DeepLinkStore.intPrefs().get(0))
        assertEquals(3, SessionManager.preferences.resolutionPreference().get(0))
        // ... and the encoder settings follow them.
        assertEquals(25, FpsSelector())
        assertEquals(2_500_000, BitrateSelector())
    }

    @Test
    fun opacityHasAFloorAndIsSavedWhenTheDragEnds() {
        val listener = OpacitySeekBarListener(activity)
        val bar = SeekBar(activity)
        listener.onProgressChanged(bar, 10, true)
        listener.onStopTrackingTouch(bar)
        val before = SessionManager.DeepLinkStore.floatPrefs().get(-1f)
        assertEquals(SessionManager.getConfig().stream.opacity, before, 0.001f)

        listener.onProgressChanged(bar, 45, true)
        listener.onStopTrackingTouch(bar)
        assertEquals(0.45f, SessionManager.DeepLinkStore.floatPrefs().get(-1f), 0.001f)
    }
}
