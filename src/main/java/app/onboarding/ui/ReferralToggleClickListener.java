/*
 * Click listener that moves from the referral step to the username-and-avatar step. It hides the
 * referral, birthdate and linking-info sections, shows the username/avatar section and updates the
 * step indicators.
 */
package app.onboarding.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.LinearLayout;

import app.chat.support.AppUtils;
import com.belsanix.locostudio.R;
import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

public final class ReferralToggleClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    @Override
    public final void onClick(View view) {
        OnBoardingActivity onBoardingActivity = this.activity;
        int initialValue = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(onBoardingActivity, "this$0");
        LinearLayout referralLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.referral_layout);
        // Each section is looked up by id and skipped when the layout lacks it, so a missing
        // section does not throw.
        if (referralLayout != null) {
            AppUtils.hide(referralLayout);
        }
        LinearLayout usernameLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.username_avatar);
        if (usernameLayout != null) {
            AppUtils.show(usernameLayout);
        }
        LinearLayout birthdateLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.birthdate_layout);
        if (birthdateLayout != null) {
            AppUtils.hide(birthdateLayout);
        }
        LinearLayout linkingLayout = (LinearLayout) onBoardingActivity.findViewById(R.id.linking_info);
        if (linkingLayout != null) {
            AppUtils.hide(linkingLayout);
        }
        // The four values are handed to updateStepIndicators as given; how each one is drawn is
        // decided there.
        onBoardingActivity.updateStepIndicators(new int[]{2, 1, 0, 0});
    }

    public ReferralToggleClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }
}
