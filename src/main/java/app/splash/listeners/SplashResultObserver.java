/*
 * Callback for a request result that resumes the splash flow by setting up the activity's
 * observers.
 */
package app.splash.listeners;

import androidx.activity.result.ActivityResultCallback;

import com.belsanix.locostudio.ui.splash.SplashActivity;

public final class SplashResultObserver implements ActivityResultCallback<Boolean> {
    public final SplashActivity activity;
    @Override
    public final void onActivityResult(Boolean granted) {
        SplashActivity activity = this.activity;
        // The granted value is not read, so the observers are set up whether or not the request
        // was granted.
        activity.setObservers();
    }

    public SplashResultObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
