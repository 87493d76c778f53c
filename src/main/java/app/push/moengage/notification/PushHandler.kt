package app.push.moengage.notification

import android.content.Context
import android.os.Bundle
import app.push.core.internal.model.SdkInstance
import com.moengage.pushbase.push.PushMessageListener

/**
 * Entry for a campaign payload: hands it to the instance's message listener, which shows it.
 */
class PushHandler {
    val tag = "PushBase_6.1.2_PushHandler"

    fun handlePayload(context: Context, sdkInstance: SdkInstance, payload: Bundle) {
        PushMessageListener(sdkInstance).onMessageReceived(context, payload)
    }
}
