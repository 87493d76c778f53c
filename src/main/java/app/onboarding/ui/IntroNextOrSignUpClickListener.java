/*
 * Moves the intro pager forward by one page per tap. Once the pager shows its last page, the tap
 * instead starts SignUpActivity and finishes the intro activity.
 */
package app.onboarding.ui;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.login.SignUpActivity;
import com.belsanix.locostudio.ui.onboarding.IntroActivity;

public final class IntroNextOrSignUpClickListener implements View.OnClickListener {

    public final IntroActivity activity;

    public IntroNextOrSignUpClickListener(IntroActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        IntroActivity activity = this.activity;
        int viewPager = R.id.viewPager;
        ViewPager2 pager = (ViewPager2) activity.findCachedViewById(viewPager);
        // On the last intro page, continue to sign up.
        if (pager != null && pager.getCurrentItem() == 3) {
            activity.startActivity(new Intent(activity, SignUpActivity.class));
            activity.finish();
        } else {
            // The pager is looked up again here; if the view cache has none, the click is ignored.
            ViewPager2 pager1 = (ViewPager2) activity.findCachedViewById(viewPager);
            if (pager1 != null) {
                // setCurrentItem with the next index scrolls smoothly to it, and ViewPager2 clamps
                // an index past the end.
                pager1.setCurrentItem(pager1.getCurrentItem() + 1);
            }
        }
    }
}
