/*
 * Supplies a fixed log prefix for goingToBackground messages when invoked.
 */
package app.push.mipush.log

internal object GoingToBackgroundPrefixLog : Function0<String> {
    override fun invoke() = "MiPush_5.1.2_TokenRegistrationHandler goingToBackground(): "
}
