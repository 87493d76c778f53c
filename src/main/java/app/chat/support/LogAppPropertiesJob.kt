/*
 * Implements a suspend function type, so an instance can be passed directly as a coroutine block;
 * invoking it runs LogGaidJob on the IO dispatcher.
 */
package app.chat.support

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Launched as a coroutine block (GlobalScope.launch(block = ...)); the block runs [run].
 */
class LogAppPropertiesJob(private val context:Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run(){
        // Moves to IO because the advertising ID lookup blocks.
        withContext(Dispatchers.IO){
            val job = LogGaidJob(context)
            job.run()
        }
    }


}
