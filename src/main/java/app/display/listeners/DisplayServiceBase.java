/*
 * Base service that builds a dependency-injection component on first use and injects the
 * DisplayService subclass once. generatedComponent creates the ServiceComponentManager lazily
 * under a lock. onCreate then uses that component to inject before the lifecycle service's own
 * onCreate runs.
 */
package app.display.listeners;

import androidx.lifecycle.LifecycleService;

import com.belsanix.locostudio.service.DisplayService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class DisplayServiceBase extends LifecycleService implements GeneratedComponentManager {
    /**
     * The field is volatile so the unlocked null check sees a manager that another thread has
     * fully published.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock;
    public boolean injected;

    public DisplayServiceBase() {
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Lazily create the component manager once, shared between threads
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock keeps two racing callers from creating two
                // managers.
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The injected flag makes a repeat onCreate skip injection. Injection runs before
        // super.onCreate, and the cast requires this instance to be a DisplayService.
        if (!injected) {
            injected = true;
            ((DisplayServiceInjector) generatedComponent()).inject((DisplayService) this);
        }
        super.onCreate();
    }
}
