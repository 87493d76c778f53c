/*
 * Posted task that moves the intro pager to the page after the given position, so item position +
 * 1 is shown when it runs.
 */
package app.onboarding.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.IntroActivity;

public final class IntroSetPageRunnable implements Runnable {

    public final IntroActivity activity;
    public final int position;

    public IntroSetPageRunnable(IntroActivity activity, int position) {

        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {

        IntroActivity activity = this.activity;
        // For example, a position of 1 shows item 2, the third page.
        int position = this.position;
        ((ViewPager2) activity.findCachedViewById(R.id.viewPager)).setCurrentItem(position + 1);
    }
}
