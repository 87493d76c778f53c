/*
 * Runs member injection for the splash screen once, when its context first becomes available, by
 * casting its generated component to SplashInjector.
 */
package app.splash.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belsanix.locostudio.ui.splash.SplashActivity;

public class SplashContextListener implements OnContextAvailableListener {

    public final SplashBaseActivity activity;

    public SplashContextListener(SplashBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        SplashBaseActivity activity = this.activity;
        // Setting the flag first stops a repeated callback from injecting again.
        if (!activity.injected) {
            activity.injected = true;
            ((SplashInjector) activity.generatedComponent()).inject((SplashActivity) activity);
        }
    }
}
