package app.di;

import app.network.api.service.AuthApi;
import app.network.api.service.DashboardApi;
import app.network.api.service.UserApi;
import app.repository.IvoryRepository;
import app.repository.LocoRepository;
import app.repository.LoginRepository;
import app.repository.LoginRepositoryImpl;
import app.repository.StreamService;

/**
 * Retained across configuration changes; repositories it provides are built fresh on each call.
 */
public final class ActivityRetainedComponent extends ActivityComponent2 {

  public final ApplicationComponent applicationComponent;
  public final ActivityRetainedComponent retainedComponent;
  public i.a.a provider;

  public ActivityRetainedComponent(ApplicationComponent applicationComponent, AccessTag accessTag) {
    // Self-reference handed to builders so they link back to this same instance.
    this.retainedComponent = this;
    this.applicationComponent = applicationComponent;

    i.a.a defaultProvider = new DefaultProvider<>(applicationComponent, retainedComponent, 0);
    Object uninitialized = g.b.a.a;
    // Cache the binding unless the provider already does
    provider = !(defaultProvider instanceof g.b.a) ? new g.b.a<>(defaultProvider) : defaultProvider;
  }

  /**
   * Each call builds a new repository over the shared, cached API client.
   */
  public static LocoRepository provideLocoRepository(ActivityRetainedComponent activityRetainedComponent) {
    UserApi locoApi = activityRetainedComponent.applicationComponent.locoApiProvider.get();
    j.s.b.h_2.f(locoApi, "locoApi");
    return new LocoRepository(locoApi);
  }

  public static StreamService provideIvoryRepository(ActivityRetainedComponent activityRetainedComponent) {
    DashboardApi ivoryApi = activityRetainedComponent.applicationComponent.ivoryApiProvider.get();
    j.s.b.h_2.f(ivoryApi, "ivoryApi");
    return new IvoryRepository(ivoryApi);
  }

  public static LoginRepository provideLoginRepository(ActivityRetainedComponent activityRetainedComponent) {
    AuthApi loginApi = activityRetainedComponent.applicationComponent.loginApiProvider.get();
    j.s.b.h_2.f(loginApi, "loginApi");
    return new LoginRepositoryImpl(loginApi);
  }

  @Override
  public g.a.a.e.a.a a() {
    return new ActivityComponentBuilder(applicationComponent, retainedComponent, null);
  }

  @Override
  public g.a.a.a b() {
    // The cast holds only while the provider yields the type made in DefaultProvider.get.
    return (g.a.a.a) provider.get();
  }

  /**
   * The id and components are ignored; every get() makes a new object, which is why it is wrapped
   * in a cache above.
   */
  public static final class DefaultProvider<T> implements i.a.a<T> {

    public DefaultProvider(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, int id) {
    }

    @Override
    public T get() {
      return (T) new g.a.a.e.c.c_2.d();
    }
  }
}
