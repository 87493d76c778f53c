/*
 * Abstract activity base that creates one Hilt ActivityComponentManager per instance on first use.
 * It also registers a listener that runs injection once the activity's context becomes available.
 * Its default ViewModel factory is passed through AppUtils.wrapViewModelFactory before it is
 * returned.
 */
package app.auth.login;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ComponentBaseActivity extends BaseActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    /**
     * Set by ContextInjectListener so that injection runs at most once per activity.
     */
    public boolean injected = false;

    public ComponentBaseActivity() {
        // Registered in the constructor so the listener is already in place when the context
        // arrives.
        addOnContextAvailableListener(new ContextInjectListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field makes the unsynchronized first read see a
        // fully built manager. The second check inside the lock stops two threads from each
        // creating one.
        if (this.generatedComponentHolder == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentHolder == null) {
                    this.generatedComponentHolder = new ActivityComponentManager(this);
                }
            }
        }
        return this.generatedComponentHolder.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
