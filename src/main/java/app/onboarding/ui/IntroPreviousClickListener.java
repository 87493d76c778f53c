/*
 * Handles the intro pager's back button, stepping one page back per tap.
 */
package app.onboarding.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.IntroActivity;

public final class IntroPreviousClickListener implements View.OnClickListener {

    public final IntroActivity activity;

    public IntroPreviousClickListener(IntroActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        IntroActivity activity = this.activity;
        ViewPager2 pager = (ViewPager2) activity.findCachedViewById(R.id.viewPager);
        if (pager != null) {
            // On the first page this asks for index -1, which ViewPager2 clamps to 0, so the pager
            // stays put. A missing pager makes the tap do nothing.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }
}
