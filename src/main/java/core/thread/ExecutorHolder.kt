package core.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds a cached thread pool and a single thread executor for running tasks in the background.
 */
internal class ExecutorHolder {

    /**
     * Pools are created eagerly on construction and never shut down here.
     */
    val cachedExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Tasks submitted here run one at a time in submission order.
     */
    val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()
}
