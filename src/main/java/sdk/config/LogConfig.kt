/*
 * isEnabled(messageLevel) lets through levels up to level, e.g. 1 to 3 by default. force skips
 * that check, builds its message only when logging is on, and tags it Studio_SDK.
 */
package sdk.config

import android.util.Log

/**
 * What the SDK logs: messages up to [level] (1 error ... 5 verbose), and only when logging is on.
 */
class LogConfig @JvmOverloads constructor(val isEnabled: Boolean, val level: Int = 3) {

    fun isEnabled(messageLevel: Int): Boolean = isEnabled && messageLevel <= level

    /** Logs whatever the level, as long as logging is on. */
    fun force(message: () -> Any) {
        if (isEnabled) Log.i("Studio_SDK", message().toString())
    }
}
