/*
 * Base activity for the stream screen that lazily creates its dependency-injection component and
 * injects itself on context availability, through a StreamActivityInjector registered in the
 * constructor. The default view-model factory is passed through AppUtils.
 */
package app.stream.handlers;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class StreamActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public StreamActivityBase() {
        addOnContextAvailableListener(new StreamActivityInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read avoids the lock after the first creation, and
        // the inner check prevents two managers under a race.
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
