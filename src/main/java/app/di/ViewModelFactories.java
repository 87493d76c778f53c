/*
 * Hilt view-model component that builds the app's view models on demand. The constructor creates
 * one SwitchingProvider per view model, each tagged with a fixed id from 0 to 10;
 * getHiltViewModelMap publishes those providers keyed by the view model's fully qualified class
 * name, and a provider's get() switches on its id to construct a fresh view model wired to
 * repositories and clients from the activity-retained and application components. Adding a view
 * model means a field, a new id, a map entry and a case, all kept in step.
 */
package app.di;

import com.belsanix.locostudio.ui.base.LogoutViewModel;
import com.belsanix.locostudio.ui.irl.IRLViewModel;
import com.belsanix.locostudio.ui.login.LoginViewModel;
import com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel;
import com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel;
import com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel;
import com.belsanix.locostudio.ui.splash.SplashViewModel;
import com.belsanix.locostudio.ui.stream.HowToEarnInfoViewModel;
import com.belsanix.locostudio.ui.stream.StreamViewModel;
import com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel;
import com.belsanix.locostudio.ui.web.WebViewModel;

import app.network.api.service.StreamChatApi;
import app.network.api.YenApi;
import com.belsanix.locostudio.network.socket.MqttClient;
import app.repository.ChatRepository;
import app.repository.IvoryRepository;
import app.repository.StreamService;
import app.repository.YenRepositoryImpl;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

/**
 * Raw and unchecked use comes from the untyped MapBuilder and the generic casts in
 * SwitchingProvider.get.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelFactories extends BaseViewModelComponent {
  // Field initializers run before the constructor body, so this reference is already set when it
  // is handed to every SwitchingProvider below.
  public final ViewModelFactories viewModelFactories = this;

  public final ApplicationComponent applicationComponent;

  // Source of the repositories, through its static provide methods, and of the application
  // component reached from it in cases 1 and 2.
  public final ActivityRetainedComponent activityRetainedComponent;

  public Provider<ChooseAvatarViewModel> chooseAvatarViewModelProvider;

  public Provider<HowToEarnInfoViewModel> howToEarnInfoViewModelProvider;

  public Provider<IRLViewModel> iRLViewModelProvider;

  public Provider<LoginViewModel> loginViewModelProvider;

  public Provider<LogoutViewModel> logoutViewModelProvider;

  public Provider<OnBoardingViewModel> onBoardingViewModelProvider;

  public Provider<PhoneLinkViewModel> phoneLinkViewModelProvider;

  public Provider<SplashViewModel> splashViewModelProvider;

  public Provider<StreamDefaultsViewModel> streamDefaultsViewModelProvider;

  public Provider<StreamViewModel> streamViewModelProvider;

  public Provider<WebViewModel> webViewModelProvider;

  // Only builds providers; no view model is created until a provider's get() is called.
  public ViewModelFactories(ApplicationComponent applicationComponent,
      ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandleParam,
      ViewModelLifecycle viewModelLifecycleParam) {
    this.applicationComponent = applicationComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    // The id alone decides what a provider builds, so each id must match its field's type: handing
    // 3 to chooseAvatarViewModelProvider would yield a LoginViewModel and fail with
    // ClassCastException where a ChooseAvatarViewModel is expected.
    this.chooseAvatarViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 0);
    this.howToEarnInfoViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 1);
    this.iRLViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 2);
    this.loginViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 3);
    this.logoutViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 4);
    this.onBoardingViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 5);
    this.phoneLinkViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 6);
    this.splashViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 7);
    this.streamDefaultsViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 8);
    this.streamViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 9);
    this.webViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedComponent, viewModelFactories, 10);
  }

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // Presized for the eleven providers put below.
    MapBuilder mapBuilder = MapBuilder.newMapBuilder(11);
    // Keys must be the exact fully qualified class names; a misspelled key leaves that view model
    // without a factory entry.
    mapBuilder.put("com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel", chooseAvatarViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.stream.HowToEarnInfoViewModel", howToEarnInfoViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.irl.IRLViewModel", iRLViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.login.LoginViewModel", loginViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.base.LogoutViewModel", logoutViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel", onBoardingViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel", phoneLinkViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.splash.SplashViewModel", splashViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel", streamDefaultsViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.stream.StreamViewModel", streamViewModelProvider);
    mapBuilder.put("com.belsanix.locostudio.ui.web.WebViewModel", webViewModelProvider);
    Map<String, Provider<ViewModel>> byName = mapBuilder.build();
    // With eleven entries the map is never empty here, so LazyClassKeyMap.of wraps it for lookup
    // by Class; the emptyMap branch would only serve a component with no view models.
    return byName.isEmpty() ? Collections.emptyMap() : LazyClassKeyMap.of(byName);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // No view model here takes assisted arguments.
    return Collections.emptyMap();
  }

  // Provider that builds one specific view model selected by id; it holds no instance, so each
  // get() constructs a new view model and new inner repositories where those are built inline.
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final ApplicationComponent applicationComponent;

    public final ActivityRetainedComponent activityRetainedComponent;

    /**
     * Valid values are 0 through 10, matching the cases of get().
     */
    public final int id;

    public SwitchingProvider(ApplicationComponent applicationComponent,
        ActivityRetainedComponent activityRetainedComponent, ViewModelFactories viewModelFactories,
        int id) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Every call builds a new object; no result is cached in this provider.
      switch (id) {
        case 0: // ChooseAvatarViewModel
        // Repositories come from ActivityRetainedComponent's static provide methods, so what they
        // share across view models is decided there.
        return (T) new ChooseAvatarViewModel(ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent));

        case 1: { // HowToEarnInfoViewModel
          // Cases 1 and 2 reach the application-level API providers through
          // activityRetainedComponent.applicationComponent rather than the applicationComponent
          // field.
          YenApi yenApi = activityRetainedComponent.applicationComponent.yenApiProvider.get();
          // Fails fast with an exception naming yenApi if the provider returned null, before the
          // repository is built.
          Intrinsics.checkNotNullParameter(yenApi, "yenApi");
          // A new YenRepositoryImpl is built per call, so two HowToEarnInfoViewModel instances
          // never share one.
          return (T) new HowToEarnInfoViewModel(new YenRepositoryImpl(yenApi));
        }

        case 2: { // IRLViewModel
          StreamService ivoryRepository = ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent);
          // The MQTT client comes from the application component's provider; cases 3 and 4 use the
          // same provider.
          MqttClient mqttClient = applicationComponent.mqttClientProvider.get();
          StreamChatApi chatApi = activityRetainedComponent.applicationComponent.chatApiProvider.get();
          Intrinsics.checkNotNullParameter(chatApi, "chatApi");
          // ChatRepository is created inline around chatApi, so each IRLViewModel gets its own.
          return (T) new IRLViewModel(ivoryRepository, mqttClient, new ChatRepository(chatApi));
        }

        case 3: // LoginViewModel
        // Arguments follow LoginViewModel's constructor order: login repository, Loco repository,
        // Ivory repository, MQTT client.
        return (T) new LoginViewModel(ActivityRetainedComponent.provideLoginRepository(activityRetainedComponent), ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent), ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent), applicationComponent.mqttClientProvider.get());

        case 4: // LogoutViewModel
        return (T) new LogoutViewModel(ActivityRetainedComponent.provideLoginRepository(activityRetainedComponent), applicationComponent.mqttClientProvider.get());

        case 5: // OnBoardingViewModel
        return (T) new OnBoardingViewModel(ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent), ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent));

        case 6: // PhoneLinkViewModel
        return (T) new PhoneLinkViewModel(ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent), ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent));

        case 7: // SplashViewModel
        return (T) new SplashViewModel(ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent), ActivityRetainedComponent.provideLoginRepository(activityRetainedComponent));

        case 8: // StreamDefaultsViewModel
        // Ivory comes before Loco here and in case 9, the reverse of cases 5 and 6; the order
        // follows each constructor.
        return (T) new StreamDefaultsViewModel(ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent), ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent));

        case 9: // StreamViewModel
        return (T) new StreamViewModel(ActivityRetainedComponent.provideIvoryRepository(activityRetainedComponent), ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent), ActivityRetainedComponent.provideLoginRepository(activityRetainedComponent));

        case 10: // WebViewModel
        return (T) new WebViewModel(ActivityRetainedComponent.provideLocoRepository(activityRetainedComponent));

        // Any id outside 0 to 10 fails here with the id as the AssertionError message, at get()
        // time rather than at construction.
        default: throw new AssertionError(id);
      }
    }
  }
}
