/*
 * Holds a process-wide, mutable instanceId that starts as null.
 */
package app.stream.session

object SessionConstants {
    var instanceId: String? = null
}
