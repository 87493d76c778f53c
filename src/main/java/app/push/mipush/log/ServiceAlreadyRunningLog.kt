/*
 * Supplies a fixed log message saying the running Mi Push service must be re-initialised.
 */
package app.push.mipush.log

internal object ServiceAlreadyRunningLog : Function0<String> {
    override fun invoke(): String {
        return "MiPush_5.1.2_TokenRegistrationHandler initialiseMiPush() : Mi Push service already running need to re-initialise"
    }
}
