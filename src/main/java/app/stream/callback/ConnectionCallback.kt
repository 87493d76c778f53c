/*
 * Reports connection outcomes: connected, disconnected, or failed, each as its own callback.
 */
package app.stream.callback

interface ConnectionCallback {
    fun onConnected()
    fun onDisconnected()
    fun onFailed()
}
