/*
 * Exception subclass that adds nothing beyond the message it passes on.
 */
package core.exception

internal class NetworkException(detailMessage: String) : Exception(detailMessage)
