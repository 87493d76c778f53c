/*
 * Holds a SharedPreferences instance and a key, with no behavior of its own.
 */
package app.prefs;

import android.content.SharedPreferences;

public class KeyedPrefs {

    public SharedPreferences prefs;
    public String key;

    public KeyedPrefs(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }
}
