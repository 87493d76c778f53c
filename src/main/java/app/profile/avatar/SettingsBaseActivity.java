package app.profile.avatar;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base class for SettingsActivity.
 */
public abstract class SettingsBaseActivity extends BaseActivity
        implements GeneratedComponentManager {
    /**
     * Volatile so the unsynchronized null check in generatedComponent() sees a fully published component.
     */
    public volatile ActivityComponentManager component;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public SettingsBaseActivity() {
        super();
        // Register the hilt injected listener lazily.
        addOnContextAvailableListener(new SettingsContextListener(this));
    }

    /** Creates the component manager once in a thread safe manner and returns its component. */
    @Override
    public final Object generatedComponent() {
        // Double checked locking: the component manager is built once even if generatedComponent() is called from
        // several threads.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new ActivityComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can receive injected dependencies.
        return AppUtils.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
