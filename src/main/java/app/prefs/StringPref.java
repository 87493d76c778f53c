/*
 * Wraps one string SharedPreferences entry under a fixed key; get and set are aliases of getValue
 * and setValue.
 */
package app.prefs;

import android.content.SharedPreferences;

public class StringPref {

    public SharedPreferences prefs;
    public String key;

    public StringPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String getValue() {
        // Returns null when the key has never been written.
        return prefs.getString(key, null);
    }

    public void setValue(String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String get() {
        return getValue();
    }

    public void set(String value) {
        setValue(value);
    }
}
