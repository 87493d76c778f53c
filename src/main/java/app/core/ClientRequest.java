/*
 * Mutable holder for one push-channel request, whose public fields callers fill after
 * construction. The two-argument constructor sets only appId and persistent. needResponse is the
 * only field behind accessors and stays false until setNeedResponse is called.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * One request of the push channel (also imported as app.push.core.ClientRequest).
 */
public class ClientRequest {
    public String requestId;
    public String appId;
    public String type;
    public String action;
    public String messageId;
    public boolean persistent;
    public Map<String, String> extras;
    public ByteBuffer payload;
    private boolean needResponse;

    public ClientRequest() {
    }

    public ClientRequest(String appId, boolean persistent) {
        this.appId = appId;
        this.persistent = persistent;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }
}
