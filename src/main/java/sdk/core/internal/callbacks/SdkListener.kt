/*
 * Callback for when an instance's data has been cleared, naming that instance.
 */
package sdk.core.internal.callbacks

import android.content.Context
import sdk.core.internal.model.SdkInstance

/**
 * Told of SDK-wide changes.
 */
interface SdkListener {
    fun onDataCleared(context: Context, sdkInstance: SdkInstance)
}
