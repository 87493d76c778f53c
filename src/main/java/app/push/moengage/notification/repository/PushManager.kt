/*
 * Thin wrapper that answers isEnabled straight from the repository and caches nothing.
 */
package app.push.moengage.notification.repository

import sdk.core.internal.model.SdkInstance

/**
 * Push state of one app id, read through its repository.
 */
class PushManager(private val repository: PushRepository, val sdkInstance: SdkInstance) {
    fun isEnabled(): Boolean = repository.isEnabled()
}
