/*
 * Stateless supplier that returns the same fixed log text on every call.
 */
package app.push.moengage.notification

/**
 * Logged when notifying the token listeners fails as a whole.
 */
object TokenNotifyErrorLog : () -> Any {
    override fun invoke(): Any = "PushBase_6.1.2_TokenHandler notifyListeners() : "
}
