/*
 * Each call builds a fresh PushMessageListener or MediaCleanupTask from the given SDK instance and
 * invokes it directly on the caller's thread. The object therefore holds no state, and the two
 * calls share only the payload bundle passed to both.
 */
package shared.common.base.utils

import android.content.Context
import android.os.Bundle
import app.push.moengage.notification.MediaCleanupTask
import com.moengage.pushbase.push.PushMessageListener
import sdk.core.internal.model.SdkInstance

/**
 * The two steps of a received campaign push: showing it, then dropping the campaign's cached
 * media unless the payload retains it.
 */
object CommonUtils {

    @JvmStatic
    fun processPayload(context: Context, sdkInstance: SdkInstance, payload: Bundle) {
        PushMessageListener(sdkInstance).onMessageReceived(context, payload)
    }

    @JvmStatic
    fun postProcessPayload(context: Context, sdkInstance: SdkInstance, payload: Bundle) {
        MediaCleanupTask(context, sdkInstance, payload).run()
    }
}
