/*
 * Process-wide, volatile slot for one event listener, which is handed the context, the event and
 * the instance.
 */
package sdk.core.internal.hooks

import android.content.Context
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.SdkInstance

/**
 * An optional listener outside the SDK that hears of every tracked event.
 */
object ExternalHooks {
    @Volatile
    var listener: EventListener? = null

    interface EventListener {
        fun onEvent(context: Context, event: PushPayload, sdkInstance: SdkInstance)
    }
}
