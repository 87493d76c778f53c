/*
 * Reads the push switch from a preferences file named after the app id. Each app id therefore
 * keeps its own state, and nothing in this class writes it.
 */
package app.push.moengage.notification.repository

import android.content.Context
import sdk.core.internal.model.SdkInstance

/**
 * Push state of one app id, kept in its own preferences.
 */
class PushRepository(context: Context, private val sdkInstance: SdkInstance) {
    private val preferences =
        context.getSharedPreferences("push_state_" + sdkInstance.appConfig.appId, Context.MODE_PRIVATE)

    /**
     * Push is on until the user opts out ("push_enabled" false).
     */
    fun isEnabled(): Boolean = preferences.getBoolean("push_enabled", true)
}
