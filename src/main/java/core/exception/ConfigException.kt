/*
 * Exception subclass that adds nothing beyond the message it passes on.
 */
package core.exception

internal class ConfigException(detailMessage: String) : Exception(detailMessage)
