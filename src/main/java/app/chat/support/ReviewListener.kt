/*
 * A single no-argument callback through which a review request signals onDone.
 */
package app.chat.support

interface ReviewListener {
    fun onDone()
}
