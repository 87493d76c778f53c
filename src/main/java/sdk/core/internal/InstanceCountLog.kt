/*
 * Reports SdkInstanceManager's stored instance count as it stands when invoked.
 */
package sdk.core.internal

internal object InstanceCountLog : () -> String {
    override fun invoke(): String {
        return "Core_SdkInstanceManager addInstanceIfPossible() Current Instance Count: ${SdkInstanceManager.instances.size}"
    }
}
