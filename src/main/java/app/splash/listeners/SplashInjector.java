package app.splash.listeners;

import com.belsanix.locostudio.ui.splash.SplashActivity;

/** Injects dependencies into SplashActivity. */
public interface SplashInjector {
    /**
     * Called once per activity from the context available listener.
     */
    void inject(SplashActivity activity);
}
