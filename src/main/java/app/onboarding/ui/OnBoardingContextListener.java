/*
 * Registered by BaseOnBoardingImageActivity's constructor. On the first context-available callback
 * it casts the generated component to OnBoardingActionListener and passes it the activity as an
 * OnBoardingActivity.
 */
package app.onboarding.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.belsanix.locostudio.ui.onboarding.OnBoardingActivity;

// Injects the activity once, as soon as its context is available.
public class OnBoardingContextListener implements OnContextAvailableListener {
    public final BaseOnBoardingImageActivity activity;
    public OnBoardingContextListener(BaseOnBoardingImageActivity activity) { this.activity = activity; }
    @Override
    public void onContextAvailable(@NonNull Context context) {
        BaseOnBoardingImageActivity activity = this.activity;
        // The injected flag lives on the activity and is set before the call, so repeat callbacks
        // skip it.
        if (!activity.injected) {
            activity.injected = true;
            ((OnBoardingActionListener) activity.generatedComponent()).onAction((OnBoardingActivity) activity);
        }
    }
}
