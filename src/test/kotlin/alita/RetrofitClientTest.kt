/*
 * Starts a loopback backend and points the backend setting at its root through a system property.
 * It then sends one event with a newly built client and checks both the reply and what the server
 * recorded. The finally block clears the property and stops the server, so later tests see
 * neither.
 */
package alita

import backend.BackendServer
import com.belsanix.locostudio.network.http.BackendUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log events go to the log backend the backend setting points at, as a JSON list of property maps. */
@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    @Test
    fun eventsPostedToTheConfiguredBackend() {
        val server = BackendServer().start()
        System.setProperty(BackendUrl.PROPERTY, server.root)
        try {
            val events = listOf(hashMapOf<String, Any>("event" to "package_not_found", "package_name" to "x.y"))
            val response = RetrofitClient(null).api.postEvent(events).execute()
            assertEquals("1", response.body()!!.successCode)
            val sent = server.logEvents.single()
            assertEquals("package_not_found", sent.get("event").asString)
            assertEquals("x.y", sent.get("package_name").asString)
        } finally {
            System.clearProperty(BackendUrl.PROPERTY)
            server.stop()
        }
    }
}
