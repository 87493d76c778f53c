package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashActivity;

/**
 * Resumes startup when a launched activity returns, whatever the result.
 */
public final class SplashResultObserver implements f.a.g.b {
    public final SplashActivity activity;
    @Override
    public final void a(Object obj) {
        SplashActivity activity = this.activity;
        activity.resumeStartup();
    }

    public SplashResultObserver(SplashActivity activity) {
        this.activity = activity;
    }
}
