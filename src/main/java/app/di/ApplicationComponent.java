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

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import m.c0;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides all singleton components the application
 */
public final class ApplicationComponent extends AppComponent {
  /**
   * Passed to each SwitchProvider so bindings can reach sibling providers.
   */
  public final ApplicationComponent self;

  public i.a.a<c0> okHttpClientProvider;
  public i.a.a<UserApi> locoApiProvider;

  public final g.a.a.e.d.a applicationModule;
  public i.a.a<m.z> commonInterceptorProvider;
  public i.a.a<m.z> curlLoggingInterceptorProvider;
  public i.a.a<ApiMarker> yenApiProvider;
  public i.a.a<DashboardApi> ivoryApiProvider;
  public i.a.a<LocalCache> localCacheProvider;
  public i.a.a<m.z> loggingInterceptorProvider;
  public i.a.a<AuthApi> loginApiProvider;
  public i.a.a<StreamChatApi> chatApiProvider;
  public i.a.a<m.z> oAuthInterceptorProvider;

  @SuppressWarnings("unchecked")
  public ApplicationComponent(
      g.a.a.e.d.a applicationModule,
      AccessTag appCoreModule) {
    this.self = this;
    this.applicationModule = applicationModule;

    // Each binding is cached unless its provider already does
    i.a.a loggingInterceptor = new SwitchProvider<>(self, 2);
    Object uninitialized = g.b.a.a;
    this.loggingInterceptorProvider = !(loggingInterceptor instanceof g.b.a) ? new g.b.a<>(loggingInterceptor) : loggingInterceptor;
    i.a.a commonInterceptor = new SwitchProvider<>(self, 3);
    this.commonInterceptorProvider = !(commonInterceptor instanceof g.b.a) ? new g.b.a<>(commonInterceptor) : commonInterceptor;
    i.a.a oAuthInterceptor = new SwitchProvider<>(self, 4);
    this.oAuthInterceptorProvider = !(oAuthInterceptor instanceof g.b.a) ? new g.b.a<>(oAuthInterceptor) : oAuthInterceptor;
    i.a.a curlLoggingInterceptor = new SwitchProvider<>(self, 5);
    this.curlLoggingInterceptorProvider = !(curlLoggingInterceptor instanceof g.b.a) ? new g.b.a<>(curlLoggingInterceptor) : curlLoggingInterceptor;
    // Every API binding below reads this client, so all share one cached OkHttp client and its
    // interceptors.
    i.a.a okHttpClient = new SwitchProvider<>(self, 1);
    this.okHttpClientProvider = !(okHttpClient instanceof g.b.a) ? new g.b.a<>(okHttpClient) : okHttpClient;
    i.a.a locoApi = new SwitchProvider<>(self, 0);
    this.locoApiProvider = !(locoApi instanceof g.b.a) ? new g.b.a<>(locoApi) : locoApi;
    i.a.a yenApi = new SwitchProvider<>(self, 6);
    this.yenApiProvider = !(yenApi instanceof g.b.a) ? new g.b.a<>(yenApi) : yenApi;
    i.a.a ivoryApi = new SwitchProvider<>(self, 7);
    this.ivoryApiProvider = !(ivoryApi instanceof g.b.a) ? new g.b.a<>(ivoryApi) : ivoryApi;
    i.a.a localCache = new SwitchProvider<>(self, 8);
    this.localCacheProvider = !(localCache instanceof g.b.a) ? new g.b.a<>(localCache) : localCache;
    i.a.a chatApi = new SwitchProvider<>(self, 9);
    this.chatApiProvider = !(chatApi instanceof g.b.a) ? new g.b.a<>(chatApi) : chatApi;
    i.a.a loginApi = new SwitchProvider<>(self, 10);
    this.loginApiProvider = !(loginApi instanceof g.b.a) ? new g.b.a<>(loginApi) : loginApi;
  }

  @Override
  public g.a.a.e.a.d a() {
    return new ServiceComponentBuilder(self, null);
  }

  @Override
  public Set<Boolean> b() {
    // No entries are contributed to this multibinding, so it is always empty.
    return Collections.emptySet();
  }

  @Override
  public g.a.a.e.a.b d() {
    return new ViewComponentBuilder(self, null);
  }

  @Override
  public void injectStudioApp(StudioApp studioApp) {
  }

  /**
   * One class serves all bindings, picking the object to build by id; the ids 0-10 must match
   * those used in the constructor.
   */
  public static final class SwitchProvider<T> implements i.a.a<T> {

    public final ApplicationComponent applicationComponent;
    public final int id;

    public SwitchProvider(ApplicationComponent applicationComponent, int id) {
      this.applicationComponent = applicationComponent;
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      switch (id) {
        case 0:
          {
            c0 client = applicationComponent.okHttpClientProvider.get();
            j.s.b.h_2.f(client, "okHttpClient");
            // The base URL must end in "/" or Retrofit rejects it at build time.
            j.s.b.h_2.f("https://main.service.example/v3/", "baseURL");
            j.s.b.h_2.f(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build();
            j.s.b.h_2.e(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(UserApi.class);
            j.s.b.h_2.e(api, "retrofit(ApiManager.LOCO\u2026eate(LocoApi::class.java)");
            return (T) api;
          }

        case 1:
          {
            m.z loggingInterceptor = applicationComponent.loggingInterceptorProvider.get();
            m.z commonInterceptor = applicationComponent.commonInterceptorProvider.get();
            m.z oAuthInterceptor = applicationComponent.oAuthInterceptorProvider.get();
            m.z curlLoggingInterceptor = applicationComponent.curlLoggingInterceptorProvider.get();
            j.s.b.h_2.f(loggingInterceptor, "loggingInterceptor");
            j.s.b.h_2.f(commonInterceptor, "commonInterceptor");
            j.s.b.h_2.f(oAuthInterceptor, "oAuthInterceptor");
            j.s.b.h_2.f(curlLoggingInterceptor, "curlLoggingInterceptor");
            c0.a builder = new c0.a();
            TimeUnit unit = TimeUnit.SECONDS;
            j.s.b.h_2.f(unit, "unit");
            // Sets 10 s and 30 s timeouts on the builder's s and r fields; which timeout each
            // field is comes from the library.
            builder.s = m.l0.c_2.b("timeout", 10L, unit);
            j.s.b.h_2.f(unit, "unit");
            builder.r = m.l0.c_2.b("timeout", 30L, unit);
            // Only the common and OAuth interceptors are installed
            builder.a(commonInterceptor);
            builder.a(oAuthInterceptor);
            return (T) new c0(builder);
          }

        case 2:
          {
            // Built with BODY level, which would log full bodies, but this instance is not
            // installed on the client.
            m.m0.a loggingInterceptor = new m.m0.a(null, 1);
            loggingInterceptor.d(m.m0.a.a_2.BODY);
            return (T) loggingInterceptor;
          }

        case 3:
          return (T) new HeaderInterceptor();

        case 4:
          return (T) new OAuthInterceptor();

        case 5:
          return (T) new CurlLoggingInterceptor();

        case 6:
          {
            c0 client = applicationComponent.okHttpClientProvider.get();
            j.s.b.h_2.f(client, "okHttpClient");
            j.s.b.h_2.f("https://second.service.example/", "baseURL");
            j.s.b.h_2.f(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://second.service.example/")).build();
            j.s.b.h_2.e(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(ApiMarker.class);
            j.s.b.h_2.e(api, "retrofit(ApiManager.YEN_\u2026reate(YenApi::class.java)");
            return (T) api;
          }

        case 7:
          {
            c0 client = applicationComponent.okHttpClientProvider.get();
            j.s.b.h_2.f(client, "okHttpClient");
            j.s.b.h_2.f("https://third.service.example/", "baseURL");
            j.s.b.h_2.f(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://third.service.example/")).build();
            j.s.b.h_2.e(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(DashboardApi.class);
            j.s.b.h_2.e(api, "retrofit(ApiManager.IVOR\u2026ate(IvoryApi::class.java)");
            return (T) api;
          }

        case 8:
          return (T) new LocalCache();

        case 9:
          {
            c0 client = applicationComponent.okHttpClientProvider.get();
            j.s.b.h_2.f(client, "okHttpClient");
            j.s.b.h_2.f("https://fourth.service.example/", "baseURL");
            j.s.b.h_2.f(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://fourth.service.example/")).build();
            j.s.b.h_2.e(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(StreamChatApi.class);
            j.s.b.h_2.e(api, "retrofit(ApiManager.CHAT\u2026eate(ChatApi::class.java)");
            return (T) api;
          }

        // Same host as case 0 but a separate Retrofit instance; the two APIs share only the
        // client.
        case 10:
          {
            c0 client = applicationComponent.okHttpClientProvider.get();
            j.s.b.h_2.f(client, "okHttpClient");
            j.s.b.h_2.f("https://main.service.example/v3/", "baseURL");
            j.s.b.h_2.f(client, "okHttpClient");
            Retrofit retrofit = new Retrofit.Builder().client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BackendUrl.of("https://main.service.example/v3/")).build();
            j.s.b.h_2.e(retrofit, "Builder().client(okHttpC\u2026.baseUrl(baseURL).build()");
            Object api = retrofit.create(AuthApi.class);
            j.s.b.h_2.e(api, "retrofit(ApiManager.LOCO\u2026ate(LoginApi::class.java)");
            return (T) api;
          }

        default:
          // Only reached if an id outside 0-10 is passed to a SwitchProvider.
          throw new AssertionError(id);
      }
    }
  }
}
