/*
 * Application base that creates its Hilt application component on first request through an
 * ApplicationComponentManager and injects itself once at the start of onCreate, before the
 * platform's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.belsanix.locostudio.StudioApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * Guards against injecting twice if onCreate is entered again.
     */
    public boolean injected = false;

    public final ApplicationComponentManager componentManager =
        new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return new ApplicationComponent(new ApplicationContextModule(BaseApplication.this), null);
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The cast to StudioApp below requires the running application to be a StudioApp,
        // otherwise it throws ClassCastException.
        if (!injected) {
            injected = true;
            ((AppInjector) (componentManager.generatedComponent())).injectApp((StudioApp) this);
        }
        super.onCreate();
    }
}
