/*
 * Lazily built singleton over one private preferences file. get creates it on the first call with
 * double-checked locking on the volatile field. It keeps only the application context's
 * preferences, so the context passed in is not held and later calls ignore theirs. getConfig looks
 * up the string stored under the kind's enum name.
 */
package app.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ConfigKind;

/**
 * The client config sets of the push channel, one string per kind, kept in preferences.
 */
public final class ConfigStore {
    private static volatile ConfigStore instance;
    private final SharedPreferences preferences;

    private ConfigStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("push_client_config", Context.MODE_PRIVATE);
    }

    public static ConfigStore get(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * The stored config of this kind, or null when none was stored.
     */
    public String getConfig(ConfigKind kind) {
        return preferences.getString(kind.name(), null);
    }
}
