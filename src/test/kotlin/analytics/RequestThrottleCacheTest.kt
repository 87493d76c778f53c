/*
 * Exercises the cache's two calls in order. isAllowed is asked first, then record stores a key and
 * body with an expiry, and isAllowed later refuses the same pair until that expiry passes.
 */
package analytics

import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The main analytics client gets an event only once per key and body while the entry lives. */
class RequestThrottleCacheTest {
    private val body = JSONObject().put("fps", 30)

    @Test
    fun sameKeyAndBodyBlockedUntilExpiryOtherBodyAllowed() {
        val cache = RequestThrottleCache()
        assertTrue(cache.isAllowed("start", body))
        cache.record("start", body, 60_000)
        // A copy parsed from the same text is refused too, so bodies are matched by content rather
        // than by object identity.
        assertFalse(cache.isAllowed("start", JSONObject(body.toString())))
        assertTrue(cache.isAllowed("start", JSONObject().put("fps", 60)))
        assertTrue(cache.isAllowed("end", body))

        cache.record("end", body, 0)
        Thread.sleep(5)
        assertTrue("expired entries are dropped", cache.isAllowed("end", body))
    }

    @Test
    fun negativeExpiriesNeverExpireExceptMinus29RecordsNothing() {
        val cache = RequestThrottleCache()
        cache.record("forever", body, -16)
        assertFalse(cache.isAllowed("forever", body))
        cache.record("skip", body, -29)
        assertTrue(cache.isAllowed("skip", body))
    }
}
