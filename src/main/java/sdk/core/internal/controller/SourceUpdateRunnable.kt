/*
 * Runnable that passes the click's fields to DeviceStore.updateSource, so a new session may start
 * when it runs.
 */
package sdk.core.internal.controller

import sdk.core.internal.device.DeviceStore
import sdk.core.internal.model.payload.PayloadFields

/**
 * Applies a notification click's source to one instance, on that instance's task handler.
 */
class SourceUpdateRunnable(private val store: DeviceStore, private val fields: PayloadFields) : Runnable {
    override fun run() = store.updateSource(fields)
}
