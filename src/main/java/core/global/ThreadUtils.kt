/*
 * Shared background executor, created on first access, plus a main-looper handler.
 */
package core.global

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService

internal object ThreadUtils {
    /**
     * The factory object is the lazy initialiser, so one pool is created per process.
     */
    val executor: ExecutorService by lazy(CachedExecutorFactory)
    val mainHandler: Handler = Handler(Looper.getMainLooper())
}
