/*
 * Accepts event payloads, stores and counts each valid one toward a batch, then passes every
 * payload to in-app handling, session bookkeeping and an external listener. writeEvent runs
 * storeEvent first and logs and swallows any exception from it, so trackEvent follows even when
 * nothing was stored. cacheCounter is the handler's only mutable state and is changed under a lock
 * on the handler itself. trackEvent uses the core controller's app-open flag, current session and
 * expiry time to decide whether to start a session or refresh its last interaction time.
 */
package c.j.a.h.event

import android.content.Context
import c.j.a.h.sync.ReportsManager
import sdk.core.internal.SdkRegistry
import core.global.ModuleFlags
import core.inapp.InAppHandlerLoader
import sdk.core.internal.hooks.ExternalHooks
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.tracker.BatchLimitLog
import sdk.core.internal.tracker.DebugModeLog
import sdk.core.internal.tracker.EventDroppedLog
import sdk.core.internal.tracker.EventErrorLog
import sdk.core.internal.tracker.EventStateLogLambda
import sdk.core.internal.tracker.FrequencyCapLog
import sdk.core.internal.tracker.NoStateLog
import sdk.core.internal.tracker.UserAttributeLog
import sdk.core.internal.utils.Utils

/**
 * Tracks events and passes them on to the in-app module, the session tracker and external hooks.
 * */
class EventHandler(
    val sdkInstance: SdkInstance
) {
    internal val tag = "Core_EventHandler"
    /**
     * Number of events stored since the last flush request; it is reset to 0 when it reaches
     * eventBatchCount.
     */
    internal var cacheCounter: Int = 0

    /**
     * Stores the event for the next batch and tracks it; once the configured number of events is
     * cached they are batched and synced.
     */
    fun writeEvent(context: Context, input: PushPayload) {
        try {
            storeEvent(context, input)
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e, TrackEventLog(this))
        }
        // Tracked whether or not the event was stored, as trackEvent itself requires.
        trackEvent(context, input)
    }

    /**
     * Returns without storing or counting when the SDK is disabled or the event action is blank.
     */
    private fun storeEvent(context: Context, input: PushPayload) {
        sdkInstance.logger.log(message = TrackEventActionLog(this, input))
        if (!Utils.isSdkEnabled(context, sdkInstance)) {
            sdkInstance.logger.log(message = SdkDisabledLog(this))
            return
        }
        if (input.eventAction.isBlank()) {
            sdkInstance.logger.log(2, null, CannotTrackEventLog(this, input))
            return
        }
        // The event is stored before it is counted, so it is already in storage when a flush is
        // requested.
        SdkRegistry.getStorageSet(context, sdkInstance).storage.addEvent(input)
        synchronized(this) {
            cacheCounter++
            sdkInstance.logger.log(message = CacheCounterLog(this))
            // With eventBatchCount 30, the 30th stored event raises the counter to 30, requests an
            // asynchronous batch sync and resets the counter. A count of 1 or less flushes on
            // every event.
            if (cacheCounter >= sdkInstance.initConfig.analyticsConfig.eventBatchCount) {
                sdkInstance.logger.log(message = BatchFlushLog(this))
                ReportsManager.batchAndSyncDataAsync(context, sdkInstance)
                // The reset happens inside the lock, so a concurrent writer cannot also see the
                // reached count and request a second flush.
                cacheCounter = 0
            }
        }
    }

    /**
     * The in-app and external hook calls sit outside the try, so their exceptions reach the
     * caller.
     */
    fun trackEvent(context: Context, input: PushPayload) {
        if (InAppHandlerLoader.isInAppEnabled(sdkInstance)) {
            InAppHandlerLoader.handler?.onPushClicked(context, sdkInstance, input)
        }

        val dataTracker = SdkRegistry.getCoreController(context, sdkInstance)
        try {
            dataTracker.sdkInstance.logger.log(message = EventStateLogLambda(dataTracker, input))
            // When the SDK is disabled, no session change is made, though the external listener is
            // still notified.
            if (Utils.isSdkEnabled(dataTracker.context, dataTracker.sdkInstance)) {
                // Non-interactive events and user attribute events are logged but never start or
                // refresh a session.
                if (!input.isInteractive) {
                    dataTracker.sdkInstance.logger.log(message = EventDroppedLog(dataTracker))
                } else if ("EVENT_ACTION_USER_ATTRIBUTE" == input.eventAction) {
                    dataTracker.sdkInstance.logger.log(message = UserAttributeLog(dataTracker))
                } else if (!dataTracker.isAppOpen &&
                    dataTracker.evaluator.hasTimeElapsed(
                        dataTracker.currentSession?.lastInteractionTime ?: 0L,
                        dataTracker.sdkInstance.initConfig.analyticsConfig.sessionExpiryTime,
                        System.currentTimeMillis()
                    )
                ) {
                    // Time since the last interaction elapsed while the app was not open
                    dataTracker.sdkInstance.logger.log(message = BatchLimitLog(dataTracker))
                    // The app is not open and sessionExpiryTime has passed since the last
                    // interaction, with a missing session counting as time 0, so a new session
                    // starts.
                    dataTracker.createNewSession(dataTracker.context, null)
                } else if (ModuleFlags.isInBackground) {
                    dataTracker.sdkInstance.logger.log(message = DebugModeLog(dataTracker))
                } else {
                    val session = dataTracker.currentSession
                    if (session == null) {
                        dataTracker.sdkInstance.logger.log(message = NoStateLog(dataTracker))
                        // In the foreground with no session, one is created instead of updating a
                        // timestamp.
                        dataTracker.createNewSession(dataTracker.context, null)
                    } else if (dataTracker.evaluator.hasTimeElapsed(
                            session.lastInteractionTime,
                            dataTracker.sdkInstance.initConfig.analyticsConfig.sessionExpiryTime,
                            System.currentTimeMillis()
                        )
                    ) {
                        dataTracker.sdkInstance.logger.log(message = FrequencyCapLog(dataTracker))
                        dataTracker.createNewSession(dataTracker.context, null)
                    } else {
                        // Still within the interval: remember this interaction
                        val currentTimeMillis = System.currentTimeMillis()
                        dataTracker.currentSession?.lastInteractionTime = currentTimeMillis
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed so the listener below is still called.
            dataTracker.sdkInstance.logger.log(1, e, EventErrorLog(dataTracker))
        }

        ExternalHooks.listener?.onEvent(context, input, sdkInstance)
    }
}
