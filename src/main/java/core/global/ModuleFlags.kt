/*
 * Process-wide switches that start false; only isInBackground is marked volatile.
 */
package core.global

internal object ModuleFlags {
    var isEnabled: Boolean = false
    var isTrackingEnabled: Boolean = false
    @Volatile
    var isInBackground: Boolean = false
}
