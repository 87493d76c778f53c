/*
 * Log message lambdas tied to one store. Each builds its text only when the logger's level lets it
 * through, using the store's tag and fixed wording.
 */
package sdk.core.internal.tracker

import sdk.core.internal.device.DeviceStore
import sdk.core.internal.model.PushPayload

/*
 * Lazy log messages of the session tracking in EventHandler.trackEvent.
 */

internal class EventStateLogLambda(private val store: DeviceStore, private val input: PushPayload) : () -> String {
    /**
     * Reads isAppOpen when invoked, so the line shows the state at logging time rather than at
     * creation.
     */
    override fun invoke() = "${store.tag} trackEvent() : App open: ${store.isAppOpen}, event: ${input.eventAction}"
}

/**
 * The classes below differ only in their fixed text.
 */
internal class EventDroppedLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : Non-interactive event, session left as it is."
}

internal class UserAttributeLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : User attribute, session left as it is."
}

internal class BatchLimitLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : Session expired while the app was closed, starting a new one."
}

internal class DebugModeLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : App in background, session left as it is."
}

internal class NoStateLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : No session yet, starting one."
}

internal class FrequencyCapLog(private val store: DeviceStore) : () -> String {
    override fun invoke() = "${store.tag} trackEvent() : Session expired, starting a new one."
}

internal class EventErrorLog(private val store: DeviceStore) : () -> String {
    /**
     * Carries only the tag and the method name, with no detail.
     */
    override fun invoke() = "${store.tag} trackEvent() : "
}
