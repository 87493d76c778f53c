/*
 * Runs StreamDefaultsViewModel against LocoRepository and IvoryRepository clients built by
 * backendApi, with a Studio rule that signs a user in, and waits on the view model's observable
 * values by polling. The first test goes through loading, a first save and a second save. It
 * checks both the view model's results and what the server recorded and now returns. The second
 * test swaps in a StreamService whose every call fails, to see which error ends in a logout event.
 */
package com.belsanix.locostudio.ui.stream.defaults

import android.os.Looper
import app.chat.support.SessionManager
import app.network.api.service.DashboardApi
import app.network.api.service.UserApi
import app.repository.IvoryRepository
import app.repository.LocoRepository
import app.repository.StreamService
import backend.Studio
import com.belsanix.locostudio.data.core.Success
import kotlinx.coroutines.runBlocking
import backend.backendApi
import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.IvoryApiError
import com.belsanix.locostudio.data.login.LogoutEvent
import com.belsanix.locostudio.data.stream.StreamData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** StreamDefaultsViewModel against the backend replacement: what it loads, and create versus update. */
@RunWith(RobolectricTestRunner::class)
class StreamDefaultsViewModelTest {
    @get:Rule val studio = Studio()
    /**
     * Lazy, so backendApi runs at first use inside a test, after the Studio rule has applied, and
     * not while JUnit constructs the test instance.
     */
    private val loco by lazy { LocoRepository(backendApi<UserApi>("https://main.service.example/v3/")) }
    private val ivory by lazy { IvoryRepository(backendApi<DashboardApi>("https://third.service.example/")) }

    @Before
    fun signedInWithoutDefaults() {
        // Clears any stored stream default so that each test starts from a streamer with none.
        SessionManager.deepLinkStore.streamDefault().set(null)
        studio.signIn("9000000100")
    }

    /**
     * Polls instead of idling once, because the repositories answer from other threads. Each round
     * runs the main-looper work due within 100 ms of Robolectric time, then sleeps 10 ms of real
     * time. After about 10 s of real time, the final check fails with "timed out" if the condition
     * still does not hold.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun loadsTheOptionsThenCreatesAndLaterUpdatesTheDefaults() {
        val vm = StreamDefaultsViewModel(ivory, loco)
        // Tags, then games, then the stream data, which a new streamer does not have yet.
        idleUntil { vm.stringPair.value != null && vm.languages.value != null }
        // The counts match the three languages and three games that BackendServer defines. "404"
        // matches the status it sends for the settings of an account that has none yet.
        assertEquals(3, vm.languages.value!!.size)
        assertEquals(3, vm.games.value!!.size)
        assertTrue(vm.tags.value!!.isNotEmpty())
        assertEquals("404", vm.stringPair.value!!.first)

        // tag_uid is nullable, hence the !!. The assertEquals below compares these ids with the
        // saved tags as an ordered list.
        val tags = vm.tags.value!!.take(2).map { it.tag_uid!! }
        vm.updateStreamData(null, StreamData(title = "Evening run", description = "Laps at dusk",
            language = "2", tags = tags.toMutableList(), gameUid = "g2"))
        idleUntil { vm.isCreated.value != null }
        assertEquals(true, vm.isCreated.value)
        // The last non-GET request to the settings path shows which verb the save used: POST here,
        // because no defaults existed yet.
        assertEquals("POST", studio.server.requests.last { it.path == "/third/settings/" && it.method != "GET" }.method)
        // Each part reached the field of its name.
        val saved = (runBlocking { ivory.fetchStreamData() } as Success).data
        assertEquals("g2", saved.game)
        assertEquals("2", saved.language)
        assertEquals(tags, saved.tags)
        assertEquals("Laps at dusk", saved.description)

        // Reset so that the wait below sees the second save's value rather than the true left by
        // the first save.
        vm.isCreated.value = null
        vm.updateStreamData(null, StreamData(title = "Night run", tags = mutableListOf()))
        idleUntil { vm.isCreated.value != null }
        assertEquals(false, vm.isCreated.value)
        assertEquals(Pair(true, "Stream defaults are Updated"), vm.updateResult.value)
        assertEquals("Night run", SessionManager.deepLinkStore.streamDefault().get()!!.title)
        assertEquals(false, vm.isLoading.value)
    }

    class LogoutCatcher {
        val events = mutableListOf<LogoutEvent>()
        @Subscribe fun onLogout(event: LogoutEvent) { events += event }
    }

    /**
     * Every method of the proxy, whatever its arguments, returns the same ApiError. A suspend
     * method that gets a plain return value completes at once without suspending.
     */
    private fun failingService(error: IvoryApiError) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StreamService::class.java)) { _, _, _ ->
        ApiError(error)
    } as StreamService

    @Test
    fun onlyAUserMarkedFakeIsLoggedOut() {
        // Registered on the default bus, which is shared across tests, hence the unregister in
        // finally even when an assertion fails.
        val catcher = LogoutCatcher().also { EventBus.getDefault().register(it) }
        try {
            val fake = StreamDefaultsViewModel(failingService(IvoryApiError("User marked fake!", "404")), loco)
            fake.updateStreamData(null, StreamData(title = "Evening run"))
            idleUntil { fake.isLoading.value == false && catcher.events.isNotEmpty() }
            assertEquals(true, catcher.events.single().force)
            // No update result is posted when the error led to a logout.
            assertNull(fake.updateResult.value)

            val other = StreamDefaultsViewModel(failingService(IvoryApiError("Title too long", "400")), loco)
            other.updateStreamData(null, StreamData(title = "Evening run"))
            idleUntil { other.updateResult.value != null }
            assertEquals(Pair(false, "Title too long"), other.updateResult.value)
            // Still only one event: the second error, which differs in both message and code, is
            // reported through updateResult and logs no one out.
            assertEquals(1, catcher.events.size)
        } finally {
            EventBus.getDefault().unregister(catcher)
        }
    }
}
