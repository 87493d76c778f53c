package app.profile.avatar;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import f.q.i0;

/**
 * Hilt base class for ChooseAvatarActivity.
 */
public abstract class ChooseAvatarBaseActivity extends BaseActivity
        implements g.a.b.b {
    /**
     * Volatile so the unsynchronized null check in d() sees a fully published component.
     */
    public volatile g.a.a.e.c.a component;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public ChooseAvatarBaseActivity() {
        super();
        // Register the hilt injected listener lazily.
        addOnContextAvailableListener(new ChooseAvatarContextListener(this));
    }

    /** Creates the component manager once in a thread safe manner and returns its component. */
    @Override
    public final Object d() {
        // Double checked locking: the component manager is built once even if d() is called from
        // several threads.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new g.a.a.e.c.a(this);
                }
            }
        }
        return component.d();
    }

    @Override
    public i0.b getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can receive injected dependencies.
        return AppUtils.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
