/*
 * Wraps one float SharedPreferences entry under a fixed key; get and set are aliases of getValue
 * and setValue.
 */
package app.prefs;

import android.content.SharedPreferences;

public class FloatPref {

    public SharedPreferences prefs;
    public String key;

    public FloatPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public float getValue(float defaultValue) {
        // Returns defaultValue only when the key is absent.
        return prefs.getFloat(key, defaultValue);
    }

    public void setValue(float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public float get(float defaultValue) {
        return getValue(defaultValue);
    }

    public void set(float value) {
        setValue(value);
    }
}
