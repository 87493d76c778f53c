/*
 * Most tests build their own SdkInstance with a fresh random app id, and every test routes the
 * data endpoint to a fail-fast MockWebServer that answers with an empty 200 unless a response is
 * queued. Tests drive the core through SdkRegistry's controllers and storage, then read either
 * what reached the server or what is still stored. tearDown stops the periodic flush and clears
 * the URL property, because both are held outside any one instance.
 */
package analytics

import android.app.Application
import c.j.a.h.sync.ReportsManager
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.config.LogConfig
import com.moengage.core.internal.CoreController
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import core.thread.Task
import sdk.core.internal.model.PushPayload
import sdk.core.internal.model.data.attribute.Attribute
import sdk.core.internal.model.data.attribute.AttributeType
import sdk.config.LogConfig as CoreLogConfig
import sdk.core.internal.DisableTask
import sdk.core.internal.ComplianceHelper
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.SdkRegistry
import sdk.core.internal.model.AnalyticsConfig
import sdk.core.internal.model.InitConfig
import sdk.core.internal.model.InstanceMeta
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.push.repository.PushApiSource
import sdk.core.internal.remoteconfig.ModuleInfo
import sdk.core.model.AppStatus
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Events and attributes given to the MoEngage stand-in reach the SDK core, which stores, batches
 * and syncs them to the data endpoint by its rules.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsCoreTest {
    private lateinit var server: MockWebServer
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = MockWebServer().apply {
            (dispatcher as QueueDispatcher).setFailFast(MockResponse())
            start()
        }
        // Set before any instance is built, so the sync code sends to the mock server.
        System.setProperty(PushApiSource.URL_PROPERTY, server.url("/data").toString())
    }

    @After
    fun tearDown() {
        // The flush schedule is queried and stopped on ReportsManager itself, not on an instance,
        // so it is shut down after every test.
        ReportsManager.shutDownPeriodicFlush()
        System.clearProperty(PushApiSource.URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Tests pass periodicFlushSeconds = 0, except the lifecycle test, which needs a schedule to
     * start and stop.
     */
    private fun instance(config: AnalyticsConfig = AnalyticsConfig(periodicFlushSeconds = 0)): SdkInstance {
        val appId = "test-" + UUID.randomUUID()
        return SdkInstance(
            InitConfig(appId, false, CoreLogConfig(true, 5), config),
            InstanceMeta(appId, false),
            ModuleInfo()
        )
    }

    private fun events(request: RecordedRequest) =
        JSONObject(request.body.readUtf8()).getJSONObject("batch").getJSONArray("events")

    private fun storage(sdk: SdkInstance) = SdkRegistry.getStorageSet(context, sdk).storage

    /**
     * Polls every 20 ms for up to five seconds, for work the SDK finishes asynchronously. On
     * timeout it throws an AssertionError naming the awaited state.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun trackedEventReachesDataEndpointWithProperties() {
        MoEngage.initialiseDefaultInstance(MoEngage.Builder(context, "studio-app").configureLogs(LogConfig(5, true)).build())
        val sdk = SdkInstanceManager.defaultInstance!!
        assertEquals("studio-app", sdk.appConfig.appId)

        CoreController.forInstance(sdk).trackEvent(
            context, "studio_streaming_start", Properties().addAttribute("stream_fps", 30).addAttribute("irl_mode", false)
        )
        assertNotNull("an interactive event starts a session", SdkRegistry.getCoreController(context, sdk).currentSession)
        // Batching and syncing start in the background; takeRequest below blocks up to five
        // seconds for the resulting request.
        ReportsManager.batchAndSyncDataAsync(context, sdk)

        val event = events(server.takeRequest(5, TimeUnit.SECONDS)!!).getJSONObject(0)
        assertEquals("studio_streaming_start", event.getString("event"))
        assertEquals(30, event.getJSONObject("attributes").getInt("stream_fps"))
        assertFalse(event.getJSONObject("attributes").getBoolean("irl_mode"))
        // The batch is deleted only after the response arrives, so this is polled rather than
        // asserted at once.
        waitFor("batch dropped once sent") { storage(sdk).getBatches(-1).isEmpty() }
    }

    @Test
    fun cacheFlushesOnlyWhenBatchCountIsReached() {
        val sdk = instance(AnalyticsConfig(eventBatchCount = 3, periodicFlushSeconds = 0))
        val tracker = SdkRegistry.getApiManager(sdk).eventHandler
        // Two writes stay under the batch count of three, so the 300 ms wait for a request must
        // come back empty.
        repeat(2) { tracker.writeEvent(context, PushPayload("e$it", JSONObject())) }
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))

        // The third write reaches the count. All three cached events then go out in one request,
        // in write order, and the cache counter drops back to 0.
        tracker.writeEvent(context, PushPayload("e2", JSONObject()))
        val sent = events(server.takeRequest(5, TimeUnit.SECONDS)!!)
        assertEquals(listOf("e0", "e1", "e2"), (0 until sent.length()).map { sent.getJSONObject(it).getString("event") })
        assertEquals(0, tracker.cacheCounter)
    }

    @Test
    fun batchesHoldAtMostBatchSizeEventsInOrder() {
        val sdk = instance(AnalyticsConfig(batchSize = 2, periodicFlushSeconds = 0))
        // With batchSize 2, five stored events split into batches of 2, 2 and 1, which leaves e4
        // alone in the last batch. The event table is empty once batched.
        repeat(5) { storage(sdk).addEvent(PushPayload("e$it", JSONObject())) }
        SdkRegistry.getInAppManager(sdk).batchData(context)

        val batches = storage(sdk).getBatches(-1).map { it.second.getJSONArray("events") }
        assertEquals(listOf(2, 2, 1), batches.map { it.length() })
        assertEquals("e4", batches[2].getJSONObject(0).getString("event"))
        assertTrue(storage(sdk).getEvents(-1).isEmpty())
    }

    @Test
    fun refusedBatchStaysForNextSyncAndDisabledSdkSendsNothing() {
        val sdk = instance()
        val manager = SdkRegistry.getInAppManager(sdk)
        // One event is batched before the first sync, so the same batch can be followed through a
        // failed attempt and a successful one.
        storage(sdk).addEvent(PushPayload("kept", JSONObject()))
        manager.batchData(context)

        // Only this request gets a 500, and the refused batch must stay stored. The next sync is
        // answered by the fail-fast default, succeeds and removes the batch, for two requests in
        // all.
        server.enqueue(MockResponse().setResponseCode(500))
        assertFalse(manager.syncData(context))
        assertEquals(1, storage(sdk).getBatches(-1).size)

        assertTrue(manager.syncData(context))
        assertEquals(2, server.requestCount)
        assertTrue(storage(sdk).getBatches(-1).isEmpty())

        storage(sdk).addEvent(PushPayload("off", JSONObject()))
        manager.batchData(context)
        // After DisableTask, syncData returns false without reaching the server (the count stays
        // at 2), and writeEvent stores nothing.
        DisableTask(context, ComplianceHelper(sdk)).run()
        assertFalse(manager.syncData(context))
        assertEquals(2, server.requestCount)
        SdkRegistry.getApiManager(sdk).eventHandler.writeEvent(context, PushPayload("dropped", JSONObject()))
        assertTrue("a disabled SDK stores nothing", storage(sdk).getEvents(-1).isEmpty())
    }

    @Test
    fun appCloseSyncsAndStopsPeriodicFlushAppOpenStartsIt() {
        // A long interval keeps the scheduled flush from sending on its own, so the only request
        // seen is the one sent on app close.
        val sdk = instance(AnalyticsConfig(periodicFlushSeconds = 3600))
        val lifecycle = SdkRegistry.getApiManager(sdk)
        lifecycle.onAppOpen(context)
        assertTrue(ReportsManager.isPeriodicFlushScheduled())

        storage(sdk).addEvent(PushPayload("before_close", JSONObject()))
        lifecycle.onAppClose(context)
        assertFalse(ReportsManager.isPeriodicFlushScheduled())
        assertEquals("before_close", events(server.takeRequest(5, TimeUnit.SECONDS)!!).getJSONObject(0).getString("event"))
    }

    @Test
    fun installTrackedOnceUpdateOnlyOnNewVersion() {
        val sdk = instance()
        val lifecycle = SdkRegistry.getApiManager(sdk)
        // Reads the stored names afresh on each call, because the status is tracked
        // asynchronously.
        val names = { storage(sdk).getEvents(-1).map { it.second.getString("event") } }
        lifecycle.trackAppStatus(context, AppStatus.INSTALL)
        // The stored app version must also move off -1 before the repeated INSTALL and the UPDATE
        // calls below are made.
        waitFor("install") { names() == listOf("INSTALL") && storage(sdk).getAppVersion() != -1 }

        lifecycle.trackAppStatus(context, AppStatus.INSTALL)
        lifecycle.trackAppStatus(context, AppStatus.UPDATE)
        // The latch waits for a marker task queued on the SDK's task handler after the two calls.
        // This gives their work a chance to run before the list is checked.
        val done = java.util.concurrent.CountDownLatch(1)
        sdk.taskHandler.execute(Task("wait", true, Runnable { done.countDown() }))
        done.await(5, TimeUnit.SECONDS)
        assertEquals(listOf("INSTALL"), names())
    }

    @Test
    fun uniqueIdMustBeScalarAndSyncsAtOnce() {
        val sdk = instance()
        val attributes = SdkRegistry.getApiManager(sdk).attributeManager
        // A Boolean value is refused as a unique id. Nothing is stored, and the first request the
        // server sees carries the string id set next.
        attributes.setUniqueId(context, Attribute(
            "USER_ATTRIBUTE_UNIQUE_ID", true, AttributeType.GENERAL))
        assertNull(storage(sdk).getUniqueId())

        attributes.setUniqueId(context, Attribute(
            "USER_ATTRIBUTE_UNIQUE_ID", "u-42", AttributeType.GENERAL))
        // Setting a valid unique id sends a sync with no explicit sync call. The id appears both
        // in the batch meta and as an attribute of the first event.
        val body = JSONObject(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8()).getJSONObject("batch")
        assertEquals("u-42", body.getJSONObject("meta").getString("unique_id"))
        assertEquals("u-42", body.getJSONArray("events").getJSONObject(0).getJSONObject("attributes").getString("USER_ATTRIBUTE_UNIQUE_ID"))
    }

    @Test
    fun sessionStartsOnInteractionAndRenewsAfterExpiry() {
        val sdk = instance(AnalyticsConfig(sessionExpiryTime = 60_000, periodicFlushSeconds = 0))
        val tracker = SdkRegistry.getApiManager(sdk).eventHandler
        // The app is marked open and in the foreground, so the session checks below see taps as
        // foreground interaction.
        val store = SdkRegistry.getCoreController(context, sdk).apply { isAppOpen = true }
        core.global.ModuleFlags.isInBackground = false

        // Passing false as the third PushPayload argument makes the event non-interactive.
        tracker.trackEvent(context, PushPayload("background", JSONObject(), false))
        assertNull("non-interactive events start no session", store.currentSession)
        tracker.trackEvent(context, PushPayload("tap", JSONObject()))
        val first = store.currentSession!!
        tracker.trackEvent(context, PushPayload("tap", JSONObject()))
        assertEquals(first.sessionId, store.currentSession!!.sessionId)

        // Backdating the last interaction by 61 s puts it past the 60_000 expiry, so the next tap
        // must open a session with a new id.
        first.lastInteractionTime = System.currentTimeMillis() - 61_000
        tracker.trackEvent(context, PushPayload("tap", JSONObject()))
        assertTrue(first.sessionId != store.currentSession!!.sessionId)
    }
}
