/*
 * Supplies a fixed log message saying Mi Push will initialise if required.
 */
package app.push.mipush.log

internal object InitialiseMiPushLog : Function0<String> {
    override fun invoke() = "MiPush_5.1.2_TokenRegistrationHandler initialiseMiPush() : Will initialise Mi Push if required."
}
