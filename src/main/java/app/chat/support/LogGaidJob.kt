/*
 * Reads the advertising ID and the channel subscription lists, then sends them together as
 * analytics user attributes.
 */
package app.chat.support

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.moengage.core.analytics.MoEAnalyticsHelper

class LogGaidJob(private val context: Context) {


    suspend fun run() {
        // Any exception ends the job silently, so attributes are sent only if every step before
        // setUserAttributes succeeds.
        try {
            val adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(context)
            val gaid = adInfo?.id
            trackSetting("gaid", gaid)
            val props = mutableMapOf<String, Any?>("gaid" to gaid)

            val unsubscribedFrom = getUnsubscribedChannels()
            if (unsubscribedFrom != null) {
                props["studio_unsubscribed_from"] = unsubscribedFrom
            }

            val subscribedTo = getSubscribedChannels()
            props["studio_subscribed_to"] = subscribedTo
            // Null values are removed before sending, so a missing ID or subscription list is left
            // out rather than sent as null.
            MoEAnalyticsHelper.setUserAttributes(context, props.filterValues { it != null }.mapValues { it.value!! })

        } catch (ignore: Exception) {
        }
    }



}
