package app.di;

import android.app.Service;

/**
 * Builder for service components; the access tag argument is ignored.
 */
public final class ServiceComponentBuilder implements g.a.a.e.a.d {
  public final ApplicationComponent applicationComponent;
  /**
   * Never set by the constructor; it stays null until assigned elsewhere.
   */
  public Service service;

  public ServiceComponentBuilder(ApplicationComponent applicationComponent, AccessTag accessTag){
    this.applicationComponent = applicationComponent;
  }

}
