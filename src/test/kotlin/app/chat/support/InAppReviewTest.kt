/*
 * Drives ReviewRequestListener through the same requestReviewFlow and ReviewCompleteListener
 * pairing that StreamActivity uses. The review manager is swapped for either Play Core's
 * FakeReviewManager or the real one. setUp clears the last-shown day and stores a rating map with
 * a home entry. Each test can then see whether the listener recorded a day and cleared the map.
 */
package app.chat.support

import android.app.Activity
import android.os.Looper
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.user.RatingInfo
import com.belsanix.locostudio.data.user.RatingMap
import com.belsanix.locostudio.util.ReviewCallback
import com.belsanix.locostudio.util.ReviewCompleteListener
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A screen's review request as StreamActivity makes it: with Play's fake manager the flow is shown,
 * the day recorded and the rating map cleared; with the real manager and no Play Store the request
 * fails and nothing is recorded.
 */
@RunWith(RobolectricTestRunner::class)
class InAppReviewTest {
    private lateinit var activity: Activity
    /**
     * Set by the callback only when the review flow is shown.
     */
    private var shown = false
    private lateinit var listener: ReviewRequestListener

    @Before
    fun setUp() {
        // The init provider sets up SessionManager.appPreferences, which setUp and the asserts
        // use.
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        listener = ReviewRequestListener(activity, RatingMap.HOME, object : ReviewCallback {
            override fun onReviewShown() { shown = true }
        })
        SessionManager.appPreferences.lastRatingShownTime().set(null)
        SessionManager.appPreferences.showRating().set(RatingMap(hashMapOf(RatingMap.HOME to RatingInfo("01/01/2026"))))
    }

    private fun request() {
        val task = listener.reviewManager!!.requestReviewFlow()
        task.addOnCompleteListener(ReviewCompleteListener(listener))
        val end = System.currentTimeMillis() + 5000
        // The task completes on another thread, so this waits up to 5 s for it; idle then runs
        // what it posted to the main looper.
        while (!task.isComplete && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun playsFlowIsShownAndTheDayRecorded() {
        // The fake manager completes the request successfully.
        listener.reviewManager = FakeReviewManager(activity)
        request()

        assertTrue(shown)
        assertNotNull(listener.owner.reviewInfo)
        // The day is stored as dd/MM/yyyy with English formatting.
        assertEquals(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date()),
            SessionManager.appPreferences.lastRatingShownTime().get())
        assertNull(SessionManager.appPreferences.showRating().get())
    }

    @Test
    fun withoutThePlayStoreTheRequestFailsAndNothingIsRecorded() {
        // Robolectric has no Play Store, so the real manager's request fails.
        listener.reviewManager = ReviewManagerFactory.create(activity)
        request()

        assertFalse(shown)
        assertNull(listener.owner.reviewInfo)
        assertNull(SessionManager.appPreferences.lastRatingShownTime().get())
        // The rating map survives the failed request.
        assertNotNull(SessionManager.appPreferences.showRating().get())
    }
}
