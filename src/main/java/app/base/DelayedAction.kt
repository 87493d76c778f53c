/*
 * Wraps a wait and an action as a suspend function object, for any API that takes suspend
 * (CoroutineScope) -> Unit.
 */
package app.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * A coroutine body that waits the given time, then runs the block on the caller's dispatcher.
 * The last argument is the completion a compiled lambda takes; it is not used.
 */
class DelayedAction(
    private val delayMillis: Long,
    private val block: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during the wait, delay throws and block never runs. A
        // delay of zero or less returns at once.
        delay(delayMillis)
        block()
    }
}
