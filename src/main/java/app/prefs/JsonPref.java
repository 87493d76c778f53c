/*
 * Stores a value of type T in SharedPreferences as a Gson JSON string and rebuilds it with the
 * given Type, which lets generic types such as lists keep their element type.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Preference whose value is stored as a string produced by the converter.
 */
public class JsonPref<T> {

    public SharedPreferences prefs;
    public String key;
    public Gson converter;
    public Type type;

    public JsonPref(Type type, Gson converter, SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
        this.converter = converter;
        this.type = type;
    }

    public T getValue() {
        // A missing key gives a null string, which Gson turns into a null result.
        String json = prefs.getString(key, null);
        return converter.fromJson(json, this.type);
    }

    public void setValue(T value) {
        String json = converter.toJson(value);
        prefs.edit().putString(key, json).apply();
    }

    public T get() {
        return getValue();
    }

    public void set(T value) {
        setValue(value);
    }
}
