/*
 * Supplies a lazy log message embedding the app id and app key given at construction.
 */
package app.push.mipush.log

internal class AppCredentialsLog(private val appId: String, private val appKey: String) :
    Function0<String> {
    override fun invoke() = "MiPush_5.1.2_TokenRegistrationHandler initialiseMiPush(): AppId: $appId AppKey: $appKey"
}
