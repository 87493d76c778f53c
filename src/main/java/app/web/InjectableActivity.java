package app.web;

import app.base.BaseActivity;
import app.chat.support.AppUtils;

import f.q.i0;

public abstract class InjectableActivity
  extends BaseActivity
  implements g.a.b.b {
  public InjectableActivity() {
    injected = false;
    addOnContextAvailableListener(new ActivityInjectionListener(this));
  }

  // Lazily creates the component manager with double-checked locking
  @Override
  public final Object d() {
    if (component == null) {
      final Object lock = this.lock;
      synchronized (lock) {
        if (component == null) {
          component = new g.a.a.e.c.a(this);
        }
      }
    }
    return component.d();
  }

  @Override
  public i0.b getDefaultViewModelProviderFactory() {
    final i0.b factory = AppUtils.wrapViewModelFactory(this, super
        .getDefaultViewModelProviderFactory());
    return factory;
  }

  public final Object lock = new Object();

  public volatile g.a.a.e.c.a component;

  public boolean injected;
}
