/*
 * Callbacks for a stream's start, stop, pause and resume, its errors, text messages and numeric
 * progress.
 */
package streamevents

interface StreamEventListener {
    fun onStart()
    fun onError(message: String)
    fun onStop()
    fun onPause()
    fun onMessage(message:String)
    fun onResume()
    fun onProgress(progress: Long)
}
