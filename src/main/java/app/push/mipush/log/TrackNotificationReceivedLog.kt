/*
 * Supplies a fixed log prefix for trackNotificationReceived messages when invoked.
 */
package app.push.mipush.log

internal object TrackNotificationReceivedLog : Function0<String> {
    override fun invoke() = "MiPush_5.1.2_StatsTracker trackNotificationReceived() : "
}
