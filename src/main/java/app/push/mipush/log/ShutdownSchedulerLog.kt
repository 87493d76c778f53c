/*
 * Supplies a fixed log message announcing that the scheduler will shut down.
 */
package app.push.mipush.log

internal object ShutdownSchedulerLog : Function0<String> {
    override fun invoke() = "MiPush_5.1.2_TokenRegistrationHandler goingToBackground() : Will shutdown scheduler."
}
