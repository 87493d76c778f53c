/*
 * Process-wide sender for push requests. getInstance builds one instance lazily and returns that
 * same instance afterwards. sendRequest logs each request and appends it to outbox; the
 * ten-argument form first copies its persistence and acknowledgement flags onto the request.
 */
package app.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.ClientRequest;
import app.core.MessageType;
import app.log.Logger;

/**
 * Sends client requests of the push channel. No push server is reachable from this app, so a
 * request is logged and kept in the outbox in the order sent.
 */
public final class PushClient {
    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile PushClient instance;

    public final Context context;
    /**
     * Readers iterate a snapshot while other threads append.
     */
    public final List<ClientRequest> outbox = new CopyOnWriteArrayList<>();

    private PushClient(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient(context);
                }
            }
        }
        return instance;
    }

    public void sendRequest(ClientRequest request, MessageType type, Object metaInfo) {
        Logger.logInfo("send " + type + " request " + request.type + " id " + request.requestId);
        outbox.add(request);
    }

    public void sendRequest(ClientRequest request, MessageType type, boolean encrypt, boolean retry,
                            Object metaInfo, boolean needAck, String appId, String messageId,
                            boolean persistent, boolean immediately) {
        request.persistent = persistent;
        request.setNeedResponse(needAck);
        sendRequest(request, type, metaInfo);
    }
}
