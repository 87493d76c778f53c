/*
 * Keeps the intro pager's step indicators and buttons in line with the selected page, and re-arms
 * a delayed page runnable on each selection. It reaches into IntroActivity for its views, its
 * handler and its shared runnable field, so it only works once that activity has inflated its
 * layout. Each of the four page branches sets every indicator and the next button's text, look and
 * visibility, so what a page shows does not depend on which page came before.
 */
package app.onboarding.ui

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.belsanix.locostudio.R
import com.belsanix.locostudio.ui.onboarding.IntroActivity
import app.chat.support.AppUtils
import app.chat.support.hide
import app.chat.support.show

/**
 * Holds the activity rather than view references, and looks each view up by id on every page
 * change.
 */
class IntroPageChangeListener(private val activity: IntroActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // With no adapter the item count is taken as 0, so no runnable is scheduled; otherwise
        // every valid position reschedules.
        if (position < (activity.findViewById<ViewPager2>(R.id.viewPager).adapter?.itemCount ?: 0)) {
            // Removing the earlier runnable before posting a new one stops a delay started on a
            // previous page from firing after the user has moved on.
            activity.runnable?.let { activity.handler?.removeCallbacks(it) }
            activity.runnable = IntroSetPageRunnable(activity, position)
            // If handler is null the new runnable is stored but never posted; the !! holds because
            // runnable was assigned just above.
            activity.handler?.postDelayed(activity.runnable!!, 4000)
        }
        // Positions above 3 match no branch and leave the views as they were; for example,
        // position 2 lights indicators one to three and leaves four inactive.
        when (position) {
            0 -> {
                activity.findViewById<ImageView>(R.id.stepOneIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepSecondIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                activity.findViewById<ImageView>(R.id.stepThreeIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                activity.findViewById<ImageView>(R.id.stepFourIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                // Back is hidden only on the first page and shown on every other one.
                activity.findViewById<TextView>(R.id.back)?.hide()
                // Pages 0 to 2 restore next's text, transparent background and white text color,
                // undoing the restyle that page 3 applies.
                activity.findViewById<TextView>(R.id.next)?.text =
                    AppUtils.getStringOf(activity, R.string.next)
                activity.findViewById<TextView>(R.id.next)?.show()
                activity.findViewById<TextView>(R.id.next)
                    ?.setBackgroundResource(android.R.color.transparent)
                activity.findViewById<TextView>(R.id.next)?.setTextColor(Color.parseColor("#FFFFFF"))
                activity.findViewById<TextView>(R.id.get_started).hide()
            }
            1 -> {
                activity.findViewById<TextView>(R.id.back)?.show()
                activity.findViewById<ImageView>(R.id.stepOneIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepSecondIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepThreeIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                activity.findViewById<ImageView>(R.id.stepFourIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                activity.findViewById<TextView>(R.id.next)?.text =
                    AppUtils.getStringOf(activity, R.string.next)
                activity.findViewById<TextView>(R.id.next)?.show()
                activity.findViewById<TextView>(R.id.next)
                    ?.setBackgroundResource(android.R.color.transparent)
                activity.findViewById<TextView>(R.id.next)?.setTextColor(Color.parseColor("#FFFFFF"))
                activity.findViewById<TextView>(R.id.get_started).hide()
            }
            2 -> {
                activity.findViewById<TextView>(R.id.back)?.show()
                activity.findViewById<ImageView>(R.id.stepOneIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepSecondIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepThreeIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepFourIndicator)
                    ?.setImageResource(R.drawable.ic_intro_inactive)
                activity.findViewById<TextView>(R.id.next)?.text =
                    AppUtils.getStringOf(activity, R.string.next)
                activity.findViewById<TextView>(R.id.next)?.show()
                activity.findViewById<TextView>(R.id.next)
                    ?.setBackgroundResource(android.R.color.transparent)
                activity.findViewById<TextView>(R.id.next)?.setTextColor(Color.parseColor("#FFFFFF"))
                activity.findViewById<TextView>(R.id.get_started).hide()
            }
            3 -> {
                activity.findViewById<TextView>(R.id.back)?.show()
                activity.findViewById<ImageView>(R.id.stepOneIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepSecondIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepThreeIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                activity.findViewById<ImageView>(R.id.stepFourIndicator)
                    ?.setImageResource(R.drawable.ic_intro_active)
                // On the last page all four indicators are active; next is restyled with the
                // get_started text and a dark color but then hidden, and the separate get_started
                // view is shown instead.
                activity.findViewById<TextView>(R.id.next)
                    ?.setBackgroundResource(R.drawable.white_rectangle_4dp)
                activity.findViewById<TextView>(R.id.next)?.text = AppUtils.getStringOf(activity, R.string.get_started)
                activity.findViewById<TextView>(R.id.next)?.setTextColor(Color.parseColor("#050506"))
                activity.findViewById<TextView>(R.id.next)?.hide()
                activity.findViewById<TextView>(R.id.get_started).show()
            }
        }
    }
}
