/*
 * Component that lives across an activity's configuration changes. It creates
 * ActivityComponentBuilders for each activity instance and owns one cached retained lifecycle. The
 * static provide methods wrap API clients taken from the application component in repositories
 * (UserApi, DashboardApi and AuthApi). Each call creates a new repository, while the API object
 * comes from the application's cached provider.
 */
package app.di;

import app.network.api.service.AuthApi;
import app.network.api.service.DashboardApi;
import app.network.api.service.UserApi;
import app.repository.IvoryRepository;
import app.repository.LocoRepository;
import app.repository.LoginRepository;
import app.repository.LoginRepositoryImpl;
import app.repository.StreamService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityRetainedComponent extends ActivityComponent2 {

  public final ApplicationComponent applicationComponent;
  /**
   * Always this; handed to each ActivityComponentBuilder as the retained parent.
   */
  public final ActivityRetainedComponent retainedComponent;
  public Provider provider;

  public ActivityRetainedComponent(ApplicationComponent applicationComponent, AccessTag accessTag) {
    this.retainedComponent = this;
    this.applicationComponent = applicationComponent;

    Provider defaultProvider = new DefaultProvider<>(applicationComponent, retainedComponent, 0);
    // Cache the binding unless the provider already does
    provider = !(defaultProvider instanceof DoubleCheck) ? DoubleCheck.provider(defaultProvider) : defaultProvider;
  }

  public static LocoRepository provideLocoRepository(ActivityRetainedComponent activityRetainedComponent) {
    UserApi locoApi = activityRetainedComponent.applicationComponent.locoApiProvider.get();
    Intrinsics.checkNotNullParameter(locoApi, "locoApi");
    return new LocoRepository(locoApi);
  }

  public static StreamService provideIvoryRepository(ActivityRetainedComponent activityRetainedComponent) {
    DashboardApi ivoryApi = activityRetainedComponent.applicationComponent.ivoryApiProvider.get();
    Intrinsics.checkNotNullParameter(ivoryApi, "ivoryApi");
    return new IvoryRepository(ivoryApi);
  }

  public static LoginRepository provideLoginRepository(ActivityRetainedComponent activityRetainedComponent) {
    AuthApi loginApi = activityRetainedComponent.applicationComponent.loginApiProvider.get();
    Intrinsics.checkNotNullParameter(loginApi, "loginApi");
    return new LoginRepositoryImpl(loginApi);
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder(applicationComponent, retainedComponent, null);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) provider.get();
  }

  /**
   * Ignores its constructor arguments and returns a new RetainedLifecycleImpl on every get(); the
   * sharing comes only from the DoubleCheck wrapper.
   */
  public static final class DefaultProvider<T> implements Provider<T> {

    public DefaultProvider(ApplicationComponent applicationComponent, ActivityRetainedComponent activityRetainedComponent, int id) {
    }

    @Override
    public T get() {
      return (T) new RetainedLifecycleImpl();
    }
  }
}
