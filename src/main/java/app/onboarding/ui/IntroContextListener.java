/*
 * Registered by BaseOnBoardingActivity's constructor. On the first context-available callback it
 * passes the activity, cast to IntroActivity, to the generated component's onIntroReady.
 */
package app.onboarding.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.belsanix.locostudio.ui.onboarding.IntroActivity;

// Injects the activity once, as soon as its context is available.
public class IntroContextListener implements OnContextAvailableListener {
    public final BaseOnBoardingActivity base;
    public IntroContextListener(BaseOnBoardingActivity base) { this.base = base; }
    @Override
    public void onContextAvailable(@NonNull Context context) {
        BaseOnBoardingActivity base = this.base;
        // The flag is set before the call, so any later callback on the same instance returns at
        // once.
        if (!base.injected) {
            base.injected = true;
            ((IntroCallback) base.generatedComponent()).onIntroReady((IntroActivity) base);
        }
    }
}
