/*
 * Application-wide dependency root. It wires the HTTP client, its interceptors, four Retrofit API
 * clients, a local cache and the chat connection, each behind a provider that DoubleCheck caches
 * so every get() returns one shared instance. Every binding is produced by SwitchProvider, which
 * picks what to build by an integer id and reaches sibling bindings through this component. The
 * API clients therefore pull the one OkHttpClient, and the client pulls its interceptors, lazily
 * on first use. Service builders and activity-retained component builders are created from here.
 */
package app.di;

import com.belsanix.locostudio.StudioApp;

import app.network.api.service.ApiMarker;
import app.network.api.service.AuthApi;
import app.network.api.service.DashboardApi;
import app.network.api.service.StreamChatApi;
import app.network.api.service.UserApi;
import com.studio.app.network.cache.LocalCache;
import com.studio.app.network.interceptor.CurlLoggingInterceptor;
import app.network.interceptor.HeaderInterceptor;
import app.network.interceptor.OAuthInterceptor;
import com.belsanix.locostudio.network.http.BackendUrl;
import com.belsanix.locostudio.network.socket.MqttClient;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides all singleton components the application
 */
public final class ApplicationComponent extends AppComponent {
  /**
   * Always this; each SwitchProvider keeps it to reach the other provider fields.
   */
  public final ApplicationComponent self;

  /**
   * Shared by every Retrofit client built in SwitchProvider, so all API calls use the same
   * timeouts and interceptors.
   */
  public Provider<OkHttpClient> okHttpClientProvider;
  public Provider<UserApi> locoApiProvider;

  /**
   * Supplies the application context from which ActivityComponent resolves the Application for
   * view-model factories.
   */
  public final ApplicationContextModule applicationModule;
  public Provider<Interceptor> commonInterceptorProvider;
  public Provider<Interceptor> curlLoggingInterceptorProvider;
  public Provider<ApiMarker> yenApiProvider;
  public Provider<DashboardApi> ivoryApiProvider;
  public Provider<LocalCache> localCacheProvider;
  public Provider<Interceptor> loggingInterceptorProvider;
  public Provider<AuthApi> loginApiProvider;
  /** The one chat connection the screens' view models and the go-live service share. */
  public Provider<MqttClient> mqttClientProvider;
  public Provider<StreamChatApi> chatApiProvider;
  public Provider<Interceptor> oAuthInterceptorProvider;

  /**
   * Only fills the provider fields and calls no get(). Because nothing is built until first use,
   * the assignment order does not have to follow dependency order, as long as every field is set
   * before any provider is read. The access-tag argument is not used.
   */
  @SuppressWarnings("unchecked")
  public ApplicationComponent(
      ApplicationContextModule applicationModule,
      AccessTag appCoreModule) {
    this.self = this;
    this.applicationModule = applicationModule;

    // Each binding is cached unless its provider already does
    Provider loggingInterceptor = new SwitchProvider<>(self, 2);
    // DoubleCheck.provider caches the first result and returns it on later calls. A SwitchProvider
    // is never a DoubleCheck, so each binding in this constructor ends up wrapped.
    this.loggingInterceptorProvider = !(loggingInterceptor instanceof DoubleCheck) ? DoubleCheck.provider(loggingInterceptor) : loggingInterceptor;
    Provider commonInterceptor = new SwitchProvider<>(self, 3);
    this.commonInterceptorProvider = !(commonInterceptor instanceof DoubleCheck) ? DoubleCheck.provider(commonInterceptor) : commonInterceptor;
    Provider oAuthInterceptor = new SwitchProvider<>(self, 4);
    this.oAuthInterceptorProvider = !(oAuthInterceptor instanceof DoubleCheck) ? DoubleCheck.provider(oAuthInterceptor) : oAuthInterceptor;
    Provider curlLoggingInterceptor = new SwitchProvider<>(self, 5);
    this.curlLoggingInterceptorProvider = !(curlLoggingInterceptor instanceof DoubleCheck) ? DoubleCheck.provider(curlLoggingInterceptor) : curlLoggingInterceptor;
    Provider okHttpClient = new SwitchProvider<>(self, 1);
    this.okHttpClientProvider = !(okHttpClient instanceof DoubleCheck) ? DoubleCheck.provider(okHttpClient) : okHttpClient;
    Provider locoApi = new SwitchProvider<>(self, 0);
    this.locoApiProvider = !(locoApi instanceof DoubleCheck) ? DoubleCheck.provider(locoApi) : locoApi;
    Provider yenApi = new SwitchProvider<>(self, 6);
    this.yenApiProvider = !(yenApi instanceof DoubleCheck) ? DoubleCheck.provider(yenApi) : yenApi;
    Provider ivoryApi = new SwitchProvider<>(self, 7);
    this.ivoryApiProvider = !(ivoryApi instanceof DoubleCheck) ? DoubleCheck.provider(ivoryApi) : ivoryApi;
    Provider localCache = new SwitchProvider<>(self, 8);
    this.localCacheProvider = !(localCache instanceof DoubleCheck) ? DoubleCheck.provider(localCache) : localCache;
    Provider chatApi = new SwitchProvider<>(self, 9);
    this.chatApiProvider = !(chatApi instanceof DoubleCheck) ? DoubleCheck.provider(chatApi) : chatApi;
    Provider loginApi = new SwitchProvider<>(self, 10);
    this.loginApiProvider = !(loginApi instanceof DoubleCheck) ? DoubleCheck.provider(loginApi) : loginApi;
    // Here the wrap is applied directly without the instanceof check, which has the same effect:
    // one MqttClient per application component.
    this.mqttClientProvider = DoubleCheck.provider(new SwitchProvider<MqttClient>(self, 11));
  }

  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    // Returns a new builder on each call; ServiceComponentBuilder ignores the null access tag.
    return new ServiceComponentBuilder(self, null);
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // The set is empty, so no value for this flag is supplied from this component.
    return Collections.emptySet();
  }

  @Override
  public ViewComponentBuilder retainedComponentBuilder() {
    // Each builder's build() creates a new ActivityRetainedComponent that shares this component's
    // providers.
    return new ViewComponentBuilder(self, null);
  }

  /**
   * Empty, so the application instance receives no injected fields from here.
   */
  @Override
  public void injectApp(StudioApp studioApp) {
  }

  /**
   * One class serves all bindings, picking the object to build by id; the ids 0-11 must match
   * those used in the constructor.
   */
  public static final class SwitchProvider<T> implements Provider<T> {

    public final ApplicationComponent applicationComponent;
    /**
     * Selects the branch in get(); it is also the value carried by the AssertionError for an
     * unknown id.
     */
    public final int id;

    public SwitchProvider(ApplicationComponent applicationComponent, int id) {
      this.applicationComponent = applicationComponent;
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Each get() builds a new object. Reuse comes from the DoubleCheck wrapper set up in the
      // constructor, not from this switch.
      switch (id) {
        case 0:
          {
            // Cases 0, 6, 7, 9 and 10 follow one recipe: take the shared client, build a Retrofit
            // instance with a Gson converter and a base URL passed through BackendUrl.of, then
            // create the proxy for one API interface. Cases 0 and 10 use the same base URL but
            // separate Retrofit instances, giving UserApi and AuthApi.
            OkHttpClient client = applicationComponent.okHttpClientProvider.get();
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Intrinsics.checkNotNullParameter("https://main.service.example/v3/", "baseURL");
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build();
            // checkNotNullExpressionValue throws with the given text only if the value is null;
            // otherwise the text is not used.
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(UserApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit(ApiManager.LOCO\u2026eate(LocoApi::class.java)");
            return (T) api;
          }

        case 1:
          {
            // Reading these providers runs cases 2 to 5 on first use. All four interceptors must
            // be non-null to pass the checks below, even though only two are added to the client.
            Interceptor loggingInterceptor = applicationComponent.loggingInterceptorProvider.get();
            Interceptor commonInterceptor = applicationComponent.commonInterceptorProvider.get();
            Interceptor oAuthInterceptor = applicationComponent.oAuthInterceptorProvider.get();
            Interceptor curlLoggingInterceptor = applicationComponent.curlLoggingInterceptorProvider.get();
            Intrinsics.checkNotNullParameter(loggingInterceptor, "loggingInterceptor");
            Intrinsics.checkNotNullParameter(commonInterceptor, "commonInterceptor");
            Intrinsics.checkNotNullParameter(oAuthInterceptor, "oAuthInterceptor");
            Intrinsics.checkNotNullParameter(curlLoggingInterceptor, "curlLoggingInterceptor");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            // Connect timeout 10 s, read timeout 30 s.
            builder.connectTimeout(10L, unit);
            Intrinsics.checkNotNullParameter(unit, "unit");
            builder.readTimeout(30L, unit);
            // Only the common and OAuth interceptors are installed
            builder.addInterceptor(commonInterceptor);
            // OkHttp runs application interceptors in the order they are added, so
            // HeaderInterceptor sees each request before OAuthInterceptor.
            builder.addInterceptor(oAuthInterceptor);
            return (T) builder.build();
          }

        case 2:
          {
            // Level BODY records headers and bodies of requests and responses wherever this
            // interceptor is added to a client.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            return (T) loggingInterceptor;
          }

        case 3:
          // Cases 3, 4, 5, 8 and 11 take no dependencies from this component.
          return (T) new HeaderInterceptor();

        case 4:
          return (T) new OAuthInterceptor();

        case 5:
          return (T) new CurlLoggingInterceptor();

        case 6:
          {
            OkHttpClient client = applicationComponent.okHttpClientProvider.get();
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Intrinsics.checkNotNullParameter("https://second.service.example/", "baseURL");
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://second.service.example/")).build();
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(ApiMarker.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit(ApiManager.YEN_\u2026reate(YenApi::class.java)");
            return (T) api;
          }

        case 7:
          {
            OkHttpClient client = applicationComponent.okHttpClientProvider.get();
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Intrinsics.checkNotNullParameter("https://third.service.example/", "baseURL");
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://third.service.example/")).build();
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(DashboardApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit(ApiManager.IVOR\u2026ate(IvoryApi::class.java)");
            return (T) api;
          }

        case 8:
          return (T) new LocalCache();

        case 9:
          {
            OkHttpClient client = applicationComponent.okHttpClientProvider.get();
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Intrinsics.checkNotNullParameter("https://fourth.service.example/", "baseURL");
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://fourth.service.example/")).build();
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(StreamChatApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit(ApiManager.CHAT\u2026eate(ChatApi::class.java)");
            return (T) api;
          }

        case 10:
          {
            OkHttpClient client = applicationComponent.okHttpClientProvider.get();
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Intrinsics.checkNotNullParameter("https://main.service.example/v3/", "baseURL");
            Intrinsics.checkNotNullParameter(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build();
            Intrinsics.checkNotNullExpressionValue(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(AuthApi.class);
            Intrinsics.checkNotNullExpressionValue(api, "retrofit(ApiManager.LOCO\u2026ate(LoginApi::class.java)");
            return (T) api;
          }

        case 11:
          return (T) new MqttClient();

        default:
          // Only reached if an id outside 0-11 is passed to a SwitchProvider.
          throw new AssertionError(id);
      }
    }
  }
}
