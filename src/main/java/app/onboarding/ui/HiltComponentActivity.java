package app.onboarding.ui;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

/**
 * Base activity that builds its component manager lazily and supplies the view-model factory
 * through AppUtils.
 */
public abstract class HiltComponentActivity extends BaseActivity implements g.a.b.b {

    public volatile g.a.a.e.c.a componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltComponentActivity() {
        // The listener is registered in the constructor so it is in place before the context
        // becomes available.
        addOnContextAvailableListener(new PhoneLinkContextListener(this));
    }

    @Override
    public final Object d() {
        // Double-checked locking so the component manager is created only once
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new g.a.a.e.c.a(this);
                }
            }
        }
        return componentManager.d();
    }

    @Override
    public f.q.i0.b getDefaultViewModelProviderFactory() {
        // Wraps the default factory rather than replacing it, so the superclass factory still
        // takes part.
        f.q.i0.b result = AppUtils.getActivityViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        return result;
    }
}
