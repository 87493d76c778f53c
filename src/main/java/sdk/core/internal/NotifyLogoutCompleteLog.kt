/*
 * Builds the notifyLogoutCompleteListener() log prefix from the logout handler's tag.
 */
package sdk.core.internal

internal class NotifyLogoutCompleteLog(private val handler: LogoutHandler) : () -> String {
    override fun invoke(): String {
        return "${handler.tag} notifyLogoutCompleteListener() : "
    }
}
