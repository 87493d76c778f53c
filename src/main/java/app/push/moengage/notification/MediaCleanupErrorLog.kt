/*
 * Stateless log message supplier; invoking it returns the same fixed text every time.
 */
package app.push.moengage.notification

/**
 * Logged when a campaign's media folder cannot be removed.
 */
object MediaCleanupErrorLog : () -> Any {
    override fun invoke(): Any = "PushBase_6.1.2_PushHelper deleteCachedImages() : "
}
