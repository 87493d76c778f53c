/*
 * Hands out process-wide integer ids from a shared atomic counter, safe across threads.
 */
package analytics

import java.util.concurrent.atomic.AtomicInteger

internal class IdGenerator {

    companion object {
        private val instance: IdGenerator? = null
        private val counter = AtomicInteger(1)

        fun nextId(): Int {
            // The counter starts at 1 and is incremented before returning, so the first id is 2.
            return counter.incrementAndGet()
        }
    }

}
