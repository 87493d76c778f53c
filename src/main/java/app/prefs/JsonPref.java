package app.prefs;

import android.content.SharedPreferences;

import c.g.c.k_2;

import java.lang.reflect.Type;

/**
 * Preference whose value is stored as a string produced by the converter.
 */
public class JsonPref<T> {

    public SharedPreferences prefs;
    public String key;
    public k_2 converter;
    public Type type;

    public JsonPref(Type type, k_2 converter, SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
        this.converter = converter;
        this.type = type;
    }

    /**
     * When the key is absent the converter receives null, so the result depends on how it handles
     * null input.
     */
    public T getValue() {
        String json = prefs.getString(key, null);
        return converter.d(json, this.type);
    }

    public void setValue(T value) {
        // The converter's string output is stored unchanged under the key, replacing any earlier
        // value.
        String json = converter.i(value);
        prefs.edit().putString(key, json).apply();
    }
}
