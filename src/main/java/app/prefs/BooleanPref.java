/*
 * Wraps one boolean SharedPreferences entry under a fixed key; get and getBoolean are aliases of
 * getValue, and set is an alias of setValue.
 */
package app.prefs;

import android.content.SharedPreferences;

public class BooleanPref {

    public SharedPreferences prefs;
    public String key;

    public BooleanPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public boolean getValue(boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setValue(boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a later read
        // already sees the value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean get(boolean defaultValue) {
        return getValue(defaultValue);
    }

    public boolean getBoolean(boolean defaultValue) {
        return getValue(defaultValue);
    }

    public void set(boolean value) {
        setValue(value);
    }
}
