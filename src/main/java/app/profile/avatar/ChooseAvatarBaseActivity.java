package app.profile.avatar;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.activity.contextaware.OnContextAvailableListener;

import app.base.BaseActivity;
import app.chat.support.AppUtils;


/**
 * Hilt base class for ChooseAvatarActivity.
 */
public abstract class ChooseAvatarBaseActivity extends BaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unsynchronized null check in d() sees a fully published component.
     */
    public volatile ActivityComponentManager component;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public ChooseAvatarBaseActivity() {
        super();
        // Register the hilt injected listener lazily.
        addOnContextAvailableListener(new ChooseAvatarContextListener(this));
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
