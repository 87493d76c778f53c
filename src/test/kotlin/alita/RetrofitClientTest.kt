package alita

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** Log events go to the log backend named by the setting, as a JSON list of property maps. */
@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    @Test
    fun eventsPostedToTheConfiguredBackend() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"message":"ok","success_code":"1"}"""))
        server.start()
        System.setProperty(RetrofitClient.URL_PROPERTY, server.url("/").toString())
        try {
            val events = listOf(hashMapOf<String, Any>("event" to "package_not_found", "package_name" to "x.y"))
            val response = RetrofitClient(null).api.postEvent(events).execute()
            assertEquals("1", response.body()!!.successCode)

            val request = server.takeRequest(5, TimeUnit.SECONDS)!!
            assertEquals("POST", request.method)
            val sent = JSONArray(request.body.readUtf8()).getJSONObject(0)
            assertEquals("package_not_found", sent.getString("event"))
            assertEquals("x.y", sent.getString("package_name"))
        } finally {
            System.clearProperty(RetrofitClient.URL_PROPERTY)
            server.shutdown()
        }
    }
}
