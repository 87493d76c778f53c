/*
 * Static wrappers over android.util.Log; the private constructor stops the class from being
 * instantiated.
 */
package app.log;

import android.util.Log;

/**
 * The push code's one logger (also imported as app.push.common.utils.logger.Logger): info, debug
 * and error lines under the "Push" tag.
 */
public final class Logger {
    private static final String TAG = "Push";

    private Logger() {
    }

    public static void logInfo(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable th) {
        // Logs the throwable's stack trace with an empty message; error below does the same.
        Log.e(TAG, "", th);
    }

    public static void error(Throwable th) {
        Log.e(TAG, "", th);
    }
}
