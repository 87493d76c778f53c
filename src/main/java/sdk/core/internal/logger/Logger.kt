/*
 * Writes log lines through Android's Log class, either per instance through log or process-wide
 * through the companion's print. Both end in one private print that checks the level, builds the
 * message and picks the Log method.
 */
package sdk.core.internal.logger

import android.util.Log
import core.global.GlobalState
import sdk.config.LogConfig

/**
 * The SDK's one logger. Levels: 1 error, 2 warn, 3 info, 4 debug, 5 verbose; a message is built
 * only when its level passes the config, so the log lambdas stay lazy.
 */
class Logger(private val tag: String, private val logConfig: LogConfig) {

    @JvmOverloads
    fun log(level: Int = 3, tr: Throwable? = null, message: () -> Any) {
        print(logConfig, tag, level, tr, message)
    }

    companion object {
        private const val TAG = "Studio_SDK"

        /** Java form of a call with defaults: bit 0 of mask drops level, bit 1 drops tr. */
        @JvmStatic
        fun logWithDefaults(logger: Logger, level: Int, tr: Throwable?, message: () -> Any, mask: Int) {
            // For example, mask 3 logs at level 3 with no throwable, while mask 2 keeps the given
            // level but drops the throwable.
            logger.log(if (mask and 1 != 0) 3 else level, if (mask and 2 != 0) null else tr, message)
        }

        /** Logs outside any instance, under the process-wide config. */
        @JvmOverloads
        fun print(level: Int = 3, tr: Throwable? = null, message: () -> Any) {
            print(GlobalState.logConfig, TAG, level, tr, message)
        }

        /**
         * Same as print, using the companion's tag.
         */
        fun log(level: Int = 3, tr: Throwable? = null, message: () -> Any) = print(level, tr, message)

        private fun print(config: LogConfig, tag: String, level: Int, tr: Throwable?, message: () -> Any) {
            if (!config.isEnabled(level)) return
            // A message lambda that throws drops the line silently instead of failing the caller.
            val text = try {
                message().toString()
            } catch (e: Exception) {
                return
            }
            // Any level outside 1 to 4, such as 0 or 6, is logged as verbose.
            when (level) {
                1 -> Log.e(tag, text, tr)
                2 -> Log.w(tag, text, tr)
                3 -> Log.i(tag, text, tr)
                4 -> Log.d(tag, text, tr)
                else -> Log.v(tag, text, tr)
            }
        }
    }
}
