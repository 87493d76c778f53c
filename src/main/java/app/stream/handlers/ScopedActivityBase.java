/*
 * Base activity that creates its dependency-injection component lazily and registers a
 * ContinueStreamAttachListener for context availability in its constructor. It also passes the
 * default view-model factory through AppUtils.
 */
package app.stream.handlers;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class ScopedActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public ScopedActivityBase() {
        addOnContextAvailableListener(new ContinueStreamAttachListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on a volatile field: once the manager exists, calls skip the
        // lock, and the second null check stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AppUtils.activityViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
