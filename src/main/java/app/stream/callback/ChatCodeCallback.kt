/*
 * Notifies a listener when the chat code changes to a new integer.
 */
package app.stream.callback

interface ChatCodeCallback {
    fun onCodeChanged(code: Int)
}
