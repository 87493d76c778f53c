/*
 * Abstract activity base for sign-up that creates one Hilt ActivityComponentManager per instance
 * on first use. It also registers a listener that runs injection when the context becomes
 * available. Its default ViewModel factory is wrapped through AppUtils.wrapViewModelFactory.
 */
package app.auth.login;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class SignUpBaseActivity extends BaseActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager generatedComponentHolder;
    public final Object componentLock = new Object();
    /**
     * Set by SignUpContextListener so that the activity is injected at most once.
     */
    public boolean injected = false;

    public SignUpBaseActivity() {
        // Registering in the constructor puts the listener in place before the context is
        // delivered.
        addOnContextAvailableListener(new SignUpContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field plus the second check under componentLock ensure that only one
        // manager is ever created, even if threads race on the first call.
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
