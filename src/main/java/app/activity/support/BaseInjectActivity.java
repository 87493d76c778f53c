/*
 * Gives activities Hilt field injection. The constructor registers a listener that injects once
 * the context is available, and generatedComponent lazily builds a single ActivityComponentManager
 * whose component that listener uses.
 */
package app.activity.support;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.chat.support.AppUtils;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base activity to be extended if dagger hilt injection is required
 */
public abstract class BaseInjectActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unsynchronized null check in generatedComponent sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Set by LogoutInjectListener so that injection runs at most once.
     */
    public boolean injected = false;

    public BaseInjectActivity() {
        addOnContextAvailableListener(new LogoutInjectListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock stops two threads from each creating a manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
