/*
 * encode writes a field only when its assignedFields bit is set, and writes JSON null for a set
 * bit with a null string, so assigned-as-null and not-assigned stay distinct. For example,
 * miscConfig "a" with only bit 0 set gives {"miscConfig":"a"}, and no bits set gives {}.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request payload as UTF-8 JSON holding only the fields marked as assigned.
 */
public final class PayloadEncoder {

    private PayloadEncoder() {
    }

    public static byte[] encode(ConfigRequest request) {
        JSONObject json = new JSONObject();
        try {
            if (request.assignedFields.get(0)) {
                json.put("miscConfig", request.miscConfig == null ? JSONObject.NULL : request.miscConfig);
            }
            if (request.assignedFields.get(1)) {
                json.put("pluginConfig", request.pluginConfig == null ? JSONObject.NULL : request.pluginConfig);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
