/*
 * When invoked, reports whether SdkInstanceManager's default instance is set at that moment.
 */
package sdk.core.internal

internal object DefaultInitLog : () -> String {
    override fun invoke(): String {
        return "Core_SdkInstanceManager addInstanceIfPossible() Is default instance initialised? ${SdkInstanceManager.defaultInstance != null}"
    }
}
