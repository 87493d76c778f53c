/*
 * Pairs an SdkInstance with the fixed tag that the log-message classes put in front of their text.
 */
package sdk.core.internal

import sdk.core.internal.model.SdkInstance

internal class ComplianceHelper(@JvmField val sdkInstance: SdkInstance) {
    val tag = "Core_ComplianceHelper"

}
