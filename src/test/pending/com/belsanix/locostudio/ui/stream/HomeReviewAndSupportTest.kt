package com.belsanix.locostudio.ui.stream

import android.view.View
import app.chat.support.SessionManager
import com.belsanix.locostudio.R
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.user.RatingInfo
import com.belsanix.locostudio.data.user.RatingMap
import com.belsanix.locostudio.data.user.User
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.verloop.sdk.Verloop
import io.verloop.sdk.VerloopActivity
import io.verloop.sdk.VerloopConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The home screen's review gate (is_rating_enabled, once a day, a "home" entry) and its support chat.
 * Under Robolectric Play's real manager answers that there is no Play Store, so an asked review
 * shows in Play's log and leaves nothing recorded. Pending until StreamActivity runs (area A8 and
 * the program start).
 */
@RunWith(RobolectricTestRunner::class)
class HomeReviewAndSupportTest {
    private val user = User(uid = "u-42", username = "streamer42", phone = "9000000301", email = "s42@example.com")

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        SessionManager.setUser(user)
        SessionManager.appPreferences.lastRatingShownTime().set(null)
        SessionManager.appPreferences.showRating().set(RatingMap(hashMapOf(RatingMap.HOME to RatingInfo())))
        ShadowLog.clear()
    }

    private fun resumeHome(ratingEnabled: Boolean): StreamActivity {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("is_rating_enabled" to ratingEnabled))
        return Robolectric.buildActivity(StreamActivity::class.java).setup().get()
    }

    private fun reviewAsked() = ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg }

    @Test
    fun reviewIsAskedOnlyWhenEnabledAndNotYetShownToday() {
        resumeHome(ratingEnabled = false)
        assertEquals(false, reviewAsked())

        SessionManager.appPreferences.lastRatingShownTime().set(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Date()))
        resumeHome(ratingEnabled = true)
        assertEquals(false, reviewAsked())

        SessionManager.appPreferences.lastRatingShownTime().set("01/01/2020")
        resumeHome(ratingEnabled = true)
        assertEquals(true, reviewAsked())
        // No Play Store: the request fails and the day is not recorded.
        assertEquals("01/01/2020", SessionManager.appPreferences.lastRatingShownTime().get())
    }

    @Test
    fun supportChatOpensWithTheUsersFields() {
        val home = resumeHome(ratingEnabled = false)
        home.findViewById<View>(R.id.streamerProfileCta).performClick()

        assertEquals(VerloopActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val config = Verloop::class.java.getDeclaredField("config").apply { isAccessible = true }.get(home.streamClient) as VerloopConfig
        assertEquals(user.uid, config.userId)
        assertEquals(user.username, config.userName)
        assertEquals(user.email, config.userEmail)
        assertEquals(user.phone, config.userPhone)
        assertEquals(user.uid, config.customFields.first { it.key == "user_uid" }.value)
    }
}
