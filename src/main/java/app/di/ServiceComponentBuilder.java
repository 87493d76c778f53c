/*
 * Builder that records a service and creates a ServiceComponent tied to the application component.
 * build() passes the stored service, which is null if service(..) was never called, and the access
 * tag is not kept.
 */
package app.di;

import android.app.Service;

public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
  public final ApplicationComponent applicationComponent;
  public Service service;

  public ServiceComponentBuilder(ApplicationComponent applicationComponent, AccessTag accessTag){
    this.applicationComponent = applicationComponent;
  }

  @Override
  public ServiceComponentBuilder service(Service service) {
    this.service = service;
    return this;
  }

  @Override
  public ServiceComponent build() {
    return new ServiceComponent(applicationComponent, service);
  }

}
