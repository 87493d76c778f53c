/*
 * Builds the attribution fields recorded for a notification click, tagged with the instance's app
 * id.
 */
package app.push.moengage.notification

import android.os.Bundle
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.model.payload.PayloadFields

/**
 * Reads where a notification click came from: the campaign id and any utm_* keys of the payload.
 */
class PayloadSourceReader(private val payload: Bundle, private val sdkInstance: SdkInstance) {

    fun read(): PayloadFields {
        val fields = PayloadFields(appId = sdkInstance.appConfig.appId)
        fields.extras["source"] = "notification"
        // A missing campaign id is stored as an empty string rather than left out.
        fields.extras["campaign_id"] = payload.getString("gcm_campaign_id", "")
        for (key in payload.keySet()) {
            // Only String values are copied; getString yields null for other types, so those keys
            // are skipped.
            if (key.startsWith("utm_")) payload.getString(key)?.let { fields.extras[key] = it }
        }
        return fields
    }
}
