/*
 * Passes a single integer code to a listener through onCode.
 */
package app.stream.callback

interface CodeCallback {
    fun onCode(code: Int)
}
