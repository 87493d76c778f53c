/*
 * Stateless supplier of a fixed log text, built each time it is invoked.
 */
package app.push.moengage.notification

/**
 * Logged when one token listener throws; the others are still told.
 */
object TokenListenerErrorLog : () -> Any {
    override fun invoke(): Any = "PushBase_6.1.2_TokenHandler notifyListeners() : Listener threw."
}
