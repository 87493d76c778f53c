/*
 * Builds a message, prefixed with the handler's tag, saying that process observer registration is
 * moving to the main thread.
 */
package sdk.core.internal

internal class MainThreadRegisterLog(private val handler: LifecycleHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} registerProcessLifecycleObserver() : SDK not initialised on main" +
                " thread. Moving to main thread to register."
    }
}
