/*
 * Stand-in for Firebase Remote Config, which no registry serves. There is no server: the values a
 * fetch would bring are the ones the app ships in assets/remote_config.json (a JSON object; a
 * non-string value is read as its JSON text). fetchAndActivate reads that file through the default
 * FirebaseApp's context and makes its values active. getString/getBoolean answer an active value,
 * else the default given to setDefaultsAsync, else ""/false, so the app's own fallbacks run.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public final class FirebaseRemoteConfig {
    static final String FILE = "remote_config.json";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    /**
     * Unlike Firebase's getInstance, which throws without an initialised default FirebaseApp, this
     * one needs none until fetchAndActivate.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value != null ? value : "";
    }

    /** "true" or "1" (any case) is true; anything else, or no value, is false. */
    public boolean getBoolean(String key) {
        String value = getString(key);
        // Firebase also reads "t", "yes", "y" and "on" as true; this stub reads them as false.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    /** Succeeds with true when the shipped values changed what is active, false when they did not. */
    public Task<Boolean> fetchAndActivate() {
        // Reads the file on every call, ignoring Firebase's minimum fetch interval, and the task
        // returned is already complete.
        Map<String, String> fetched;
        try {
            fetched = readShipped(FirebaseApp.getInstance().getApplicationContext());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return Tasks.forResult(changed);
        }
    }

    static Map<String, String> readShipped(Context context) throws Exception {
        Map<String, String> values = new HashMap<>();
        InputStream in;
        try {
            in = context.getAssets().open(FILE);
        } catch (FileNotFoundException e) {
            return values;
        }
        String text;
        try {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            text = scanner.hasNext() ? scanner.next() : "";
        } finally {
            in.close();
        }
        JSONObject json = new JSONObject(text);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, String.valueOf(json.get(key)));
        }
        return values;
    }
}
