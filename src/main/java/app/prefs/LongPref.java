/*
 * Reads and writes a single long value under a fixed key.
 */
package app.prefs;

import android.content.SharedPreferences;

/**
 * Wraps one long entry; an absent key yields the supplied default.
 */
public class LongPref {

    public SharedPreferences prefs;
    public String key;

    public LongPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public long get(long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void set(long value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }
}
