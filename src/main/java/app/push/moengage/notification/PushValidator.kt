/*
 * Answers three separate checks before a notification is handled: whether push is enabled for the
 * SDK instance, whether the init config asks for push, and whether a payload has its required
 * fields.
 */
package app.push.moengage.notification

import android.content.Context
import sdk.core.internal.model.InitConfig
import sdk.core.internal.model.SdkInstance
import app.push.moengage.model.NotificationPayload

internal class PushValidator {
    fun isPushEnabled(context: Context, sdkInstance: SdkInstance): Boolean {
        return PushInstances.getInstance(context, sdkInstance).isEnabled()
    }

    fun isPushRequired(config: InitConfig): Boolean {
        // Push counts as required for any small icon value other than -1.
        return config.pushConfig.notificationConfig.smallIcon != -1
    }

    /**
     * Valid only when campaign id, title and text are all non-blank, so empty or whitespace-only
     * values fail.
     */
    fun isPayloadValid(payload: NotificationPayload): Boolean {
        return payload.campaignId.isNotBlank() &&
                payload.content.title.isNotBlank() &&
                payload.content.text.isNotBlank()
    }
}
