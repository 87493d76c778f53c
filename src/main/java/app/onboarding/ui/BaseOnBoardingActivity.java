/*
 * Wires Hilt injection by hand for onboarding screens. A context-available listener triggers a
 * one-time injection, generatedComponent lazily builds the activity's component manager, and the
 * view model factory is wrapped so Hilt can supply view models.
 */
package app.onboarding.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseOnBoardingActivity extends BaseActivity implements GeneratedComponentManager {
    /**
     * Created at most once by the double-checked lock in generatedComponent; volatile so other
     * threads see the fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set by IntroContextListener so the injection call runs only once per instance.
     */
    public boolean injected = false;

    public BaseOnBoardingActivity() {
        super();
        addOnContextAvailableListener(new IntroContextListener(this));
    }

    @NonNull
    @Override
    public final Object generatedComponent() {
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
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.hiltViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
