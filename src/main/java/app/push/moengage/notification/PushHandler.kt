/*
 * Runs the display step for one payload by calling the setup task's run directly, on the caller's
 * thread.
 */
package app.push.moengage.notification

import android.content.Context
import android.os.Bundle
import sdk.core.internal.model.SdkInstance

/**
 * Entry for a campaign payload: shows it and then drops its cached media (NotificationSetupTask).
 */
class PushHandler {
    /**
     * Prefix that SetupErrorLog puts before its text.
     */
    val tag = "PushBase_6.1.2_PushHandler"

    fun handlePayload(context: Context, sdkInstance: SdkInstance, payload: Bundle) {
        NotificationSetupTask(context, sdkInstance, payload, this).run()
    }
}
