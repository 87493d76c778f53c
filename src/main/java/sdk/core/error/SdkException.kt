/*
 * Exception type that carries only a message, with no cause attached.
 */
package sdk.core.error

public class SdkException(message: String) : Exception(message)
