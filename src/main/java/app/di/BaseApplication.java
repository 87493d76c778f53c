package app.di;

import android.app.Application;

import com.belsanix.locostudio.StudioApp;

/**
 * Application base that runs member injection once, before the platform's own onCreate work.
 */
public abstract class BaseApplication extends Application implements g.a.b.b {

    /**
     * Guards against injecting twice if onCreate is entered again.
     */
    public boolean injected = false;

    public final g.a.a.e.c.d componentManager =
        new g.a.a.e.c.d(
            new g.a.a.e.c.e_2() {});

    @Override
    public final Object d() {
        return componentManager.d();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((AppInjector) (componentManager.d())).injectApp((StudioApp) this);
        }
        super.onCreate();
    }
}
