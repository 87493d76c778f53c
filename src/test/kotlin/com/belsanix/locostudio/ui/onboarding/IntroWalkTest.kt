/*
 * Steps IntroActivity's four-page ViewPager2 with the next and back labels and with main-looper
 * time. It checks which labels show on the first and last pages. It then follows get started into
 * SignUpActivity and confirms its four login buttons are shown and clickable.
 */
package com.belsanix.locostudio.ui.onboarding

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import backend.Studio
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.login.SignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The intro carousel as the splash opens it for a new user: four pages stepped by back, next and
 * time, and "get started" on the last opens the sign-up hub with its ways in.
 */
@RunWith(RobolectricTestRunner::class)
class IntroWalkTest {
    @get:Rule val studio = Studio()

    @Test
    fun pagesStepByButtonsAndTimeThenGetStartedOpensTheSignUpHub() {
        val intro = studio.start(IntroActivity::class.java)
        val pager = intro.findViewById<ViewPager2>(R.id.viewPager)
        val next = intro.findViewById<TextView>(R.id.next)
        val back = intro.findViewById<TextView>(R.id.back)
        val getStarted = intro.findViewById<TextView>(R.id.get_started)
        assertEquals(4, pager.adapter!!.itemCount)
        // Back is hidden on the first page.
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
        // On the last page next is hidden and get started takes its place.
        assertEquals(View.GONE, next.visibility)
        assertEquals(View.VISIBLE, getStarted.visibility)
        getStarted.performClick()
        // Get started closes the intro as well as opening the hub.
        assertTrue(intro.isFinishing)
        val hub = studio.next(intro)
        assertTrue(hub is SignUpActivity)
        for (id in listOf(R.id.googleLoginButton, R.id.truecallerLoginButton, R.id.whatsappLoginButton, R.id.phoneNumberButton)) {
            // Each way in must be shown along its whole parent chain (isShown) and carry a click
            // listener.
            assertTrue(hub.findViewById<View>(id).run { isShown && hasOnClickListeners() })
        }
    }
}
