/*
 * Lazy log message, built only when logged, noting a notification click handled for another
 * instance.
 */
package sdk.core.internal.controller

import sdk.core.internal.device.DeviceStore

/**
 * Logged when a notification click's source is handed to another instance.
 */
class SourceUpdateLog(private val store: DeviceStore) : () -> Any {
    override fun invoke(): Any = "${store.tag} updateSource() : notification click on another instance"
}
