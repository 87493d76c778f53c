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
import app.repository.YenRepositoryImpl;

import f.q.d0;
import f.q.g0;

import java.util.Collections;
import java.util.Map;

/**
 * Every provider field holds a SwitchingProvider typed by its view model, but the key map exposes
 * them as providers of the common base type, so the casts here are unchecked.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelFactories extends BaseViewModelComponent {
  // Self reference passed to each SwitchingProvider; it is set at field initialisation, so it is
  // already non-null when the constructor body builds the providers.
  public final ViewModelFactories viewModelFactories = this;

  public final ApplicationComponentImpl applicationComponentImpl;

  public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

  public i.a.a<ChooseAvatarViewModel> chooseAvatarViewModelProvider;

  public i.a.a<HowToEarnInfoViewModel> howToEarnInfoViewModelProvider;

  public i.a.a<IRLViewModel> iRLViewModelProvider;

  public i.a.a<LoginViewModel> loginViewModelProvider;

  public i.a.a<LogoutViewModel> logoutViewModelProvider;

  public i.a.a<OnBoardingViewModel> onBoardingViewModelProvider;

  public i.a.a<PhoneLinkViewModel> phoneLinkViewModelProvider;

  public i.a.a<SplashViewModel> splashViewModelProvider;

  public i.a.a<StreamDefaultsViewModel> streamDefaultsViewModelProvider;

  public i.a.a<StreamViewModel> streamViewModelProvider;

  public i.a.a<WebViewModel> webViewModelProvider;

  // Each provider is bound to a fixed index, and that index must match the case in
  // SwitchingProvider.get that builds the same view model. Renumbering one side without the other
  // returns the wrong class under a valid key.
  public ViewModelFactories(ApplicationComponentImpl applicationComponentImpl,
      ActivityRetainedComponentImpl activityRetainedComponentImpl, d0 savedStateHandleParam,
      ViewModelLifecycleImpl viewModelLifecycleParam) {
    this.applicationComponentImpl = applicationComponentImpl;
    this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    this.chooseAvatarViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 0);
    this.howToEarnInfoViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 1);
    this.iRLViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 2);
    this.loginViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 3);
    this.logoutViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 4);
    this.onBoardingViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 5);
    this.phoneLinkViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 6);
    this.splashViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 7);
    this.streamDefaultsViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 8);
    this.streamViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 9);
    this.webViewModelProvider = new SwitchingProvider<>(applicationComponentImpl, activityRetainedComponentImpl, viewModelFactories, 10);
  }

  // Builds the lookup from fully qualified class name to provider. The strings must equal the view
  // model class names exactly, since a lookup by class name that finds no key gets no provider.
  @Override
  public Map<String, i.a.a<g0>> a() {
    // Sized for the eleven entries put below; adding a view model means a new key here and a new
    // provider index.
    g.b.b mapBuilder = new g.b.b<>(11);
    mapBuilder.a.put("com.belsanix.locostudio.ui.profile.ChooseAvatarViewModel", chooseAvatarViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.stream.HowToEarnInfoViewModel", howToEarnInfoViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.irl.IRLViewModel", iRLViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.login.LoginViewModel", loginViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.base.LogoutViewModel", logoutViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.onboarding.OnBoardingViewModel", onBoardingViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.onboarding.PhoneLinkViewModel", phoneLinkViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.splash.SplashViewModel", splashViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.stream.defaults.StreamDefaultsViewModel", streamDefaultsViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.stream.StreamViewModel", streamViewModelProvider);
    mapBuilder.a.put("com.belsanix.locostudio.ui.web.WebViewModel", webViewModelProvider);
    // The map always has eleven entries here, so the empty branch is never taken; callers receive
    // a read-only view either way.
    return mapBuilder.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(mapBuilder.a);
  }

  // One class serves every view model: the index chosen at construction selects which object get
  // builds. Nothing is cached, so each get call constructs a fresh view model and fresh
  // dependencies.
  public static final class SwitchingProvider<T> implements i.a.a<T> {
    public final ApplicationComponentImpl applicationComponentImpl;

    public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    public final int id;

    public SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelFactories viewModelFactories,
        int id) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // ChooseAvatarViewModel
        return (T) new ChooseAvatarViewModel(ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl));

        case 1: { // HowToEarnInfoViewModel
          YenApi yenApi = activityRetainedComponentImpl.applicationComponentImpl.yenApiProvider.get();
          // Fails fast if the provider yields null, before the repository wraps it.
          j.s.b.h_2.f(yenApi, "yenApi");
          return (T) new HowToEarnInfoViewModel(new YenRepositoryImpl(yenApi));
        }

        case 2: { // IRLViewModel
          IvoryRepository ivoryRepository = ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl);
          MqttClient mqttClient = applicationComponentImpl.mqttClientProvider.get();
          StreamChatApi chatApi = activityRetainedComponentImpl.applicationComponentImpl.chatApiProvider.get();
          j.s.b.h_2.f(chatApi, "chatApi");
          return (T) new IRLViewModel(ivoryRepository, mqttClient, new ChatRepository(chatApi));
        }

        case 3: // LoginViewModel
        return (T) new LoginViewModel(ActivityRetainedComponentImpl.provideLoginRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl), applicationComponentImpl.mqttClientProvider.get());

        case 4: // LogoutViewModel
        return (T) new LogoutViewModel(ActivityRetainedComponentImpl.provideLoginRepository(activityRetainedComponentImpl), applicationComponentImpl.mqttClientProvider.get());

        case 5: // OnBoardingViewModel
        return (T) new OnBoardingViewModel(ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl));

        case 6: // PhoneLinkViewModel
        return (T) new PhoneLinkViewModel(ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl));

        case 7: // SplashViewModel
        return (T) new SplashViewModel(ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideLoginRepository(activityRetainedComponentImpl));

        case 8: // StreamDefaultsViewModel
        return (T) new StreamDefaultsViewModel(ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl));

        case 9: // StreamViewModel
        return (T) new StreamViewModel(ActivityRetainedComponentImpl.provideIvoryRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl), ActivityRetainedComponentImpl.provideLoginRepository(activityRetainedComponentImpl));

        case 10: // WebViewModel
        return (T) new WebViewModel(ActivityRetainedComponentImpl.provideLocoRepository(activityRetainedComponentImpl));

        // Reached only for an index outside 0 to 10, which the constructor above never creates.
        default: throw new AssertionError(id);
      }
    }
  }
}
