/*
 * Sets up a four-page intro screen with a ViewPager2, step indicators and next, get-started and
 * back buttons. All indicators start inactive, and each button gets a listener built with this
 * activity. The pager gets four fixed IntroItem pages and a page-change listener that also holds
 * this activity. Those listeners can reach the public handler and runnable and the view cache
 * through that reference.
 */
package com.belsanix.locostudio.ui.onboarding

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.chat.listeners.IntroAdapter
import app.onboarding.ui.BaseOnBoardingActivity
import app.onboarding.ui.IntroNextClickListener
import app.onboarding.ui.IntroNextOrSignUpClickListener
import app.onboarding.ui.IntroPageChangeListener
import app.onboarding.ui.IntroPreviousClickListener
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.login.IntroItem

class IntroActivity : BaseOnBoardingActivity() {
    
    companion object {
        const val START_INDEX = 0
    }

    /**
     * Created on the main looper in onCreate only when the pager view is found. It is null before
     * that and stays null if the layout has no pager, so users must null-check it.
     */
    var handler: Handler? = null
    /**
     * Not assigned in this class. It is public so code holding the activity can set it and post it
     * on handler.
     */
    var runnable: Runnable? = null
    /**
     * getOrPut treats a stored null as absent, so an id whose view is missing is looked up again
     * on every call instead of being cached.
     */
    private val cachedViews = HashMap<Int, View?>()

    /** Looks a view up once and keeps it for the listeners' later calls. */
    fun findCachedViewById(id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) }

    override fun getLayoutResId(): Int = R.layout.activity_intro

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Indicators are listed in page order, one for each of the four pages. A missing view
        // gives a null entry, which the safe call below skips.
        val indicatorsList: MutableList<ImageView?> = ArrayList()
        indicatorsList.add(findViewById<ImageView>(R.id.stepOneIndicator))
        indicatorsList.add(findViewById<ImageView>(R.id.stepSecondIndicator))
        indicatorsList.add(findViewById<ImageView>(R.id.stepThreeIndicator))
        indicatorsList.add(findViewById<ImageView>(R.id.stepFourIndicator))
        for (iv in indicatorsList) {
            iv?.setImageResource(R.drawable.ic_intro_inactive)
        }

        // Each listener gets the activity itself, not a view. A button missing from the layout
        // simply gets no listener.
        findViewById<TextView>(R.id.next)?.setOnClickListener(IntroNextClickListener(this))
        findViewById<TextView>(R.id.get_started)?.setOnClickListener(IntroNextOrSignUpClickListener(this))
        findViewById<TextView>(R.id.back)?.setOnClickListener(IntroPreviousClickListener(this))

        // If the pager is missing, the whole block is skipped: no pages, no handler and no
        // page-change callback.
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        viewPager?.let { v ->
            val introItemsList = mutableListOf<IntroItem>()
            introItemsList.add(
                IntroItem(
                    image =  R.drawable.illustration_1,
                    smallImage = R.drawable.image_1_text,
                    heading = "Streaming from mobile easy now, \nto make the next superstar"
                )
            )
            introItemsList.add(
                IntroItem(
                    image = R.drawable.illustration_2,
                    smallImage = R.drawable.image_2_text,
                    heading = "Stream on Streamora and build \nyour communities here"
                )
            )
            introItemsList.add(
                IntroItem(
                    image = R.drawable.illustration_3,
                    smallImage = R.drawable.text_3,
                    heading = "Stream More to Earn Rewards through our Streamer Incentive Plan",
                )
            )
            introItemsList.add(
                IntroItem(
                    image =R.drawable.illustration_4,
                    smallImage = R.drawable.image_4_text,
                    heading = "Apart from games,\nenjoy the all-new IRL mode"
                )
            )
            // The adapter shows the items in insertion order, so page positions 0 to 3 line up
            // with the four indicators above.
            v.adapter = IntroAdapter(introItemsList)
            handler = Handler(Looper.getMainLooper())
            // The handler is assigned before the callback is registered, so any use of handler
            // from page events finds it set.
            v.registerOnPageChangeCallback(IntroPageChangeListener(this))
        }
    }
}
