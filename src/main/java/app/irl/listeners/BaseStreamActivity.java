/*
 * Base activity that builds a Hilt activity component manager on first use and registers, at
 * construction, a listener that injects the activity once its context is available. The manager is
 * created under a lock so concurrent callers share one instance. The default ViewModel factory is
 * wrapped through AppUtils.
 */
package app.irl.listeners;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseStreamActivity extends BaseActivity
    implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the unlocked null check in generatedComponent sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set by ActivityInjectionListener just before injecting, so injection runs only once.
   */
  public boolean injected = false;

  public BaseStreamActivity() {
    super();
    addOnContextAvailableListener(new ActivityInjectionListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // Create the component manager once, guarded by double-checked locking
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
    return AppUtils.createViewModelFactory(this, super.getDefaultViewModelProviderFactory());
  }

}
