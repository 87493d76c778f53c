/*
 * Boots the app's content provider and the SDKs it needs, and sends every outgoing request to one
 * MockWebServer through system properties and Amplitude's server URL. It then tracks one event and
 * logs one error. Requests are filed by the last segment of their path, so the Amplitude upload,
 * the data batch and the log backend's list are each read from their own body. The finally block
 * resets the properties, the shared client and the periodic flush.
 */
package analytics

import com.belsanix.locostudio.network.http.BackendUrl
import alita.RetrofitClient
import app.chat.support.AppConstants
import app.chat.support.EventLogger
import app.chat.support.EventParams
import app.chat.support.trackEvent
import c.j.a.h.sync.ReportsManager
import com.amplitude.api.Amplitude
import com.belsanix.locostudio.core.CoreInitProvider
import com.facebook.FacebookSdk
import com.moengage.core.MoEngage
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.push.repository.PushApiSource
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * An event the app tracks reaches the main analytics client and the MoEngage side with its
 * properties, and a log event reaches the log backend with the device's state.
 */
@RunWith(RobolectricTestRunner::class)
class TrackEventJobTest {

    @Test
    fun trackedEventAndLogEventReachTheirDestinations() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // Fail-fast with a success body answers every request at once, whichever SDK sends it,
        // without queuing responses.
        val server = MockWebServer().apply { (dispatcher as QueueDispatcher).setFailFast(MockResponse().setBody("success")) }
        server.start()
        System.setProperty(PushApiSource.URL_PROPERTY, server.url("/data").toString())
        System.setProperty(BackendUrl.PROPERTY, server.url("/").toString().trimEnd('/'))
        // Cleared before and after, so this test does not reuse a client built under another
        // backend setting.
        RetrofitClient.instance = null
        try {
            com.appsflyer.AppsFlyerLib.getInstance().init("test-key", null, context)
            FacebookSdk.setApplicationId("1")
            FacebookSdk.setClientToken("test")
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(context)
            MoEngage.initialiseDefaultInstance(MoEngage.Builder(context, "studio-job").build())
            // An upload threshold of one makes Amplitude send after the first event.
            Amplitude.getInstance().initialize(context, "test-key").setServerUrl(server.url("/amplitude").toString())
                .setEventUploadThreshold(1)

            context.trackEvent("studio_streaming_start", EventParams("stream_fps", 30))
            // The data sync is started explicitly, so the batch goes out during the test.
            ReportsManager.batchAndSyncDataAsync(context, SdkInstanceManager.defaultInstance!!)
            AppConstants.isCharging = true
            AppConstants.batteryLevel = 42
            EventLogger.logEvent("stream_error", "boom", null, hashMapOf("reason" to "timeout"))

            val bodies = HashMap<String, String>()
            // Three endpoints are expected, and the loop stops early after ten seconds of silence;
            // a missing body then fails on its !! lookup. A repeated path overwrites the earlier
            // body.
            while (bodies.size < 3) {
                val request = server.takeRequest(10, TimeUnit.SECONDS) ?: break
                bodies[request.path!!.substringBefore('?').trimEnd('/').substringAfterLast('/')] = request.body.readUtf8()
            }

            // The body is URL-decoded before the JSON fragments are matched as plain text.
            val amplitude = URLDecoder.decode(bodies["amplitude"]!!, "UTF-8")
            assertTrue(amplitude, amplitude.contains("studio_streaming_start") && amplitude.contains("\"stream_fps\":30"))

            val moe = JSONObject(bodies["data"]!!).getJSONObject("batch").getJSONArray("events").getJSONObject(0)
            assertEquals("studio_streaming_start", moe.getString("event"))
            assertEquals(30, moe.getJSONObject("attributes").getInt("stream_fps"))
            // The test never passes platform, so this checks an attribute added on the way to the
            // data endpoint.
            assertEquals("studio_app", moe.getJSONObject("attributes").getString("platform"))

            val log = JSONArray(bodies["events"]!!).getJSONObject(0)
            assertEquals("stream_error", log.getString("event"))
            assertEquals("boom", log.getString("MSG"))
            assertEquals("timeout", log.getString("reason"))
            assertTrue(log.getBoolean("is_charging"))
            assertEquals(42, log.getInt("battery"))
        } finally {
            ReportsManager.shutDownPeriodicFlush()
            System.clearProperty(PushApiSource.URL_PROPERTY)
            System.clearProperty(BackendUrl.PROPERTY)
            RetrofitClient.instance = null
            server.shutdown()
        }
    }
}
