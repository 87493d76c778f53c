/*
 * Wraps one int SharedPreferences entry under a fixed key, with get and set as aliases of getValue
 * and setValue.
 */
package app.prefs;

import android.content.SharedPreferences;

public class IntPref {

    public SharedPreferences prefs;
    public String key;

    public IntPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public int getValue(int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setValue(int value) {
        // Written with apply(), so the disk write happens asynchronously.
        prefs.edit().putInt(key, value).apply();
    }

    public int get(int defaultValue) {
        return getValue(defaultValue);
    }

    public void set(int value) {
        setValue(value);
    }
}
