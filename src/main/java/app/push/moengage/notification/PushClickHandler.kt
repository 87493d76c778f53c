/*
 * Resolves the clicked push's target screen through PayloadParser and starts it with the whole
 * payload as extras.
 */
package app.push.moengage.notification

import android.content.Context
import android.content.Intent
import app.push.moengage.notification.parser.PayloadParser
import sdk.core.internal.model.SdkInstance

/**
 * Opens the screen a clicked campaign push names (the app's launch screen when it names none),
 * handing it the payload.
 */
object PushClickHandler {

    @JvmStatic
    fun handleClick(context: Context, sdkInstance: SdkInstance, intent: Intent) {
        // A click intent without extras does nothing.
        val payload = intent.extras ?: return
        val activityName = PayloadParser(sdkInstance).parse(payload).activityName
        val target = if (activityName != null) {
            Intent().setClassName(context.packageName, activityName)
        } else {
            // If the package has no launch screen, nothing starts.
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        }
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP reuses an instance
        // already on the stack and drops the screens above it.
        context.startActivity(
            target.putExtras(payload).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
