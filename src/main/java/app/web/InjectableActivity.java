/*
 * Base activity that gives subclasses a Hilt component: the constructor registers the one-time
 * injection listener, and the component manager is built on first demand.
 */
package app.web;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity
  extends BaseActivity
  implements GeneratedComponentManager {
  public InjectableActivity() {
    injected = false;
    addOnContextAvailableListener(new ActivityInjectionListener(this));
  }

  // Lazily creates the component manager with double-checked locking
  @Override
  public final Object generatedComponent() {
    if (component == null) {
      final Object lock = this.lock;
      synchronized (lock) {
        if (component == null) {
          component = new ActivityComponentManager(this);
        }
      }
    }
    return component.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    final ViewModelProvider.Factory factory = AppUtils.wrapViewModelFactory(this, super
        .getDefaultViewModelProviderFactory());
    return factory;
  }

  public final Object lock = new Object();

  /**
   * volatile lets a thread that skips the lock still see a fully built manager.
   */
  public volatile ActivityComponentManager component;

  /**
   * Starts false and is flipped by ActivityInjectionListener the first time it injects.
   */
  public boolean injected;
}
