package app.chat.support

import android.content.Context
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class LogAppPropertiesJob(private val context:Context) {

    /**
     * Moves the advertising-id lookup off the caller's thread.
     */
    suspend fun run(){
        withContext(Dispatchers.IO){
            val job = LogGaidJob(context)
            job.run()
        }
    }


}
