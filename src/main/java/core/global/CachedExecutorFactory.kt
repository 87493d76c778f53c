/*
 * Function object that returns a new cached thread pool on every call.
 */
package core.global

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object CachedExecutorFactory : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newCachedThreadPool()
    }
}
