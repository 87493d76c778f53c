/*
 * Tests two home rules under Robolectric. One is SortByValueComparator's ordering of play counts.
 * The other is parsing the home_banner remote-config string with Gson, falling back to
 * Banner.defaultConfig when no banner is set.
 */
package app.stream

import app.stream.handlers.BannerTypeToken
import app.stream.handlers.SortByValueComparator
import com.belsanix.locostudio.data.util.Banner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.LinkedList

/** The home's rules that need no screen: most-played order and the banner's fallback. */
@RunWith(RobolectricTestRunner::class)
class StreamHomeRulesTest {

    @Test
    fun mostPlayedSortsHighestCountFirstAndKeepsTiesInPlayOrder() {
        // linkedMapOf keeps insertion order, so a.game before c.game is the play order the tie
        // must keep. Counts 9, 7, 2, 2 give d, b, a, c.
        val counts = linkedMapOf("a.game" to 2, "b.game" to 7, "c.game" to 2, "d.game" to 9)
        val entries = LinkedList(counts.entries)
        entries.sortWith(SortByValueComparator)
        assertEquals(listOf("d.game", "b.game", "a.game", "c.game"), entries.map { it.key })
    }

    @Test
    fun bannerFallsBackToTheDefaultWhenRemoteConfigHasNone() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(emptyMap())
        // With no default set, the parse yields null and the elvis falls back to the default
        // banner.
        val none = Gson().fromJson<Banner>(config.getString("home_banner"), BannerTypeToken().type) ?: Banner.defaultConfig()
        assertEquals("Stream Karo, Earn Karo", none.title)

        config.setDefaultsAsync(mapOf("home_banner" to """{"title":"Go live","desc":"d","url":"u","btn_title":"b","should_visible":false}"""))
        val given = Gson().fromJson<Banner>(config.getString("home_banner"), BannerTypeToken().type) ?: Banner.defaultConfig()
        assertEquals("Go live", given.title)
        assertFalse(given.shouldVisible)
        // Defaults are reset, so the shared FirebaseRemoteConfig instance does not carry this
        // banner into other tests.
        config.setDefaultsAsync(emptyMap())
    }
}
