/*
 * Holds the instance and a log tag; no methods are defined on it.
 */
package sdk.core.internal

import sdk.core.internal.model.SdkInstance

/**
 * Owner of the logout notification task (LogoutTask) and its log message.
 */
class LogoutHandler(@JvmField val sdkInstance: SdkInstance) {
    internal val tag = "Core_LogoutHandler"
}
