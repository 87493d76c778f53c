/*
 * Background job that reads the misc and plugin configs from the config store, packs them into a
 * config request, and sends it through the push client as a notification-typed client request that
 * asks for a reply. The context is set by the constructor and read only when run executes.
 */
package app.push;

import android.content.Context;

import app.chat.support.AppUtils;

import app.core.ClientRequest;
import app.core.ConfigKind;
import app.core.ConfigRequest;
import app.core.MessageType;
import app.core.PayloadEncoder;
import app.core.RequestType;
import app.core.config.ConfigStore;
import app.core.job.BaseJob;

import java.nio.ByteBuffer;

public class ConfigUploadJob extends BaseJob {
    
    public Context context;

    @Override
    public void run() {
        ConfigStore configStore = ConfigStore.get(context);
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.miscConfig = AppUtils.getConfig(configStore, ConfigKind.MISC_CONFIG);
        // Bits 0 and 1 of assignedFields mark the misc and plugin config fields as set.
        configRequest.assignedFields.set(0, true);
        configRequest.pluginConfig = AppUtils.getConfig(configStore, ConfigKind.PLUGIN_CONFIG);
        configRequest.assignedFields.set(1, true);
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.requestId = "-1";
        clientRequest.persistent = false;
        clientRequest.setNeedResponse(true);
        RequestType requestType = RequestType.DailyCheckClientConfig;
        clientRequest.type = "daily_check_client_config";
        // The payload is the encoded request bytes wrapped in a buffer without copying;
        // sendRequest gets null as its last argument.
        clientRequest.payload = ByteBuffer.wrap(PayloadEncoder.encode(configRequest));
        PushClient.getInstance(context).sendRequest(clientRequest, MessageType.Notification, null);
    }

    @Override
    public String getJobId() {
        return "2";
    }

    public ConfigUploadJob(Context context) {
        this.context = context;
    }
}
