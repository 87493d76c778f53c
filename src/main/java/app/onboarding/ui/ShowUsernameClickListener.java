/*
 * On click, calls selectLoginMethod(true) on the held OnBoardingActivity. The argument is fixed,
 * so this listener always makes the same choice, and a null activity fails the Kotlin null check
 * first.
 */
package app.onboarding.ui;

import android.view.View;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowUsernameClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    public ShowUsernameClickListener(OnBoardingActivity onBoardingActivity) {
        this.activity = onBoardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingActivity activity = this.activity;
        int i = OnBoardingActivity.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.selectLoginMethod(true);
    }
}
