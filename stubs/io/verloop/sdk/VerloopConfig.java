/*
 * Stand-in for the Verloop support-chat SDK, which no registry serves: the settings a chat client
 * is made with, kept as given (the stand-in has no chat service to send them to).
 */
package io.verloop.sdk;

import java.util.ArrayList;
import java.util.List;

public final class VerloopConfig {
    public final String clientId;
    public final String userId;
    /** The app's callback value, kept as given. */
    public String callbackValue;
    public String userName;
    public String userEmail;
    public String userPhone;
    /** Set by the app (false); the stand-in does not read it. */
    public boolean flag;
    public final List<CustomField> customFields = new ArrayList<>();
    public String apiKey;

    public VerloopConfig(String clientId, String userId) {
        this.clientId = clientId;
        this.userId = userId;
    }

    /** A custom field for customFields; the caller adds it. */
    public CustomField customField(String key, String value, int scope) {
        return new CustomField(key, value, scope);
    }

    public static final class CustomField {
        public final String key;
        public final String value;
        public final int scope;

        CustomField(String key, String value, int scope) {
            this.key = key;
            this.value = value;
            this.scope = scope;
        }
    }
}
