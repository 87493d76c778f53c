/*
 * Component for services that fills a DisplayService's fields from application-wide providers; the
 * Service passed to the constructor is not kept.
 */
package app.di;

import android.app.Service;

import app.network.api.service.DashboardApi;
import app.network.api.service.StreamChatApi;
import app.repository.ChatRepository;
import app.repository.IvoryRepository;

import com.belsanix.locostudio.service.DisplayService;

public final class ServiceComponent extends ServiceComponent2 {
  public final ApplicationComponent applicationComponent;

  public ServiceComponent(ApplicationComponent applicationComponent, Service service) {
    this.applicationComponent = applicationComponent;
  }

  /**
   * Each call wraps the shared DashboardApi and StreamChatApi in new repository objects. The local
   * cache and MQTT client are the single cached instances, so every injected service uses the same
   * chat connection. A null DashboardApi fails before any field is set; a null StreamChatApi fails
   * after ivoryRepository is already assigned.
   */
  @Override
  public void inject(DisplayService displayService) {
    DashboardApi dashboard = applicationComponent.ivoryApiProvider.get();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboard, "ivoryApi");
    displayService.ivoryRepository = new IvoryRepository(dashboard);
    StreamChatApi chatApi = applicationComponent.chatApiProvider.get();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatApi, "chatApi");
    displayService.chatRepository = new ChatRepository(chatApi);
    displayService.localCache = applicationComponent.localCacheProvider.get();
    displayService.setMqttClient(applicationComponent.mqttClientProvider.get());
  }
}
