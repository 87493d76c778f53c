/*
 * Base activity that lazily creates one Hilt ActivityComponentManager per instance and serves its
 * component. It also registers a PhoneLinkContextListener at construction and wraps the default
 * view-model factory through AppUtils.
 */
package app.onboarding.ui;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

public abstract class HiltComponentActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile is needed for the double-checked locking in generatedComponent to publish a fully
     * built manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltComponentActivity() {
        // Registered in the constructor, so the listener is in place before the context becomes
        // available.
        addOnContextAvailableListener(new PhoneLinkContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking so the component manager is created only once
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory result = AppUtils.getActivityViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        return result;
    }
}
