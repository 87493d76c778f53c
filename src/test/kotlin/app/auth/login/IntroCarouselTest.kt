package app.auth.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.belsanix.locostudio.R
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.ui.login.SignUpActivity
import com.belsanix.locostudio.ui.onboarding.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The intro carousel (J3): four pages, back and next, auto-advance, and get started into sign-up.
 * Its DI injection is empty and the program's DI isn't built yet, so the test marks it injected.
 */
@RunWith(RobolectricTestRunner::class)
class IntroCarouselTest {

    private fun open(): IntroActivity {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val controller = Robolectric.buildActivity(IntroActivity::class.java)
        controller.get().injected = true
        return controller.setup().get()
    }

    @Test
    fun pagesStepByButtonsAndTimeThenGetStartedOpensSignUp() {
        val intro = open()
        val pager = intro.findViewById<ViewPager2>(R.id.viewPager)
        val next = intro.findViewById<TextView>(R.id.next)
        val back = intro.findViewById<TextView>(R.id.back)
        val getStarted = intro.findViewById<TextView>(R.id.get_started)
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(View.GONE, back.visibility)

        next.performClick()
        next.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertEquals(1, pager.currentItem)

        // Each page arms a 4 s advance; a page change restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900))
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(2, pager.currentItem)

        next.performClick()
        assertEquals(3, pager.currentItem)
        assertEquals(View.GONE, next.visibility)
        assertEquals(View.VISIBLE, getStarted.visibility)
        getStarted.performClick()
        assertEquals(SignUpActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
