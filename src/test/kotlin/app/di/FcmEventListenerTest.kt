/*
 * Feeds FCM data messages through MoEFireBaseMessagingService and checks the notifications that
 * the app's FcmEventListener posts: the custom collapsed and expanded layouts, the tap intent to
 * the stream screen, the handling of images and the separate support-chat channel. Before each
 * delivery, receive() trims the helper's listener set down to the last listener added, then builds
 * the service and calls onMessageReceived. The posted notification is read back from the shadow
 * NotificationManager, and its RemoteViews are inflated into a FrameLayout so its views can be
 * inspected.
 */
package app.di

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.belsanix.locostudio.R
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.firebase.MoEFireBaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An FCM message with a layout_type reaches StudioApp's FcmEventListener through the push service and is shown with the custom layout. */
@RunWith(RobolectricTestRunner::class)
class FcmEventListenerTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)

    private fun receive(data: Map<String, String>) {
        // The helper lives for the whole run and each test's StudioApp adds its listener: keep this app's (the last).
        val listeners = MoEFireBaseHelper::class.java.getDeclaredField("pushListeners").apply { isAccessible = true }
            .get(MoEFireBaseHelper.getInstance()) as MutableSet<*>
        // Copying the set to a list first lets the removals change the live set safely while
        // iterating, and dropLast(1) relies on the set keeping insertion order.
        listeners.toList().dropLast(1).forEach { listeners.remove(it) }
        val service = Robolectric.buildService(MoEFireBaseMessagingService::class.java).create().get()
        // Only data is set, so the message has no notification block and the listener builds
        // everything from these keys.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun layoutMessageShowsCustomNotificationThatOpensStream() {
        receive(mapOf("layout_type" to "B", "nt" to "Live now", "nm" to "Join the stream", "stream_id" to "s1"))
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("announcements", notification.channelId)
        // contentView is the collapsed layout; applying it inflates real views so their text and
        // visibility can be checked.
        val collapsed = notification.contentView.apply(context, FrameLayout(context))
        assertEquals("Live now", text(collapsed, R.id.notification_title))
        // Without a big image, the message view and the play button stay hidden and no expanded
        // view is set, even though nm was sent.
        assertEquals(View.GONE, collapsed.findViewById<View>(R.id.notification_message).visibility)
        assertEquals(View.GONE, collapsed.findViewById<View>(R.id.video_play).visibility)
        assertNull(notification.bigContentView)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("com.belsanix.locostudio.ui.stream.StreamActivity", tap.component!!.className)
        assertEquals("s1", tap.getStringExtra("stream_id"))
        // isActivity confirms that the pending intent launches the stream screen directly.
        assertTrue(shadowOf(notification.contentIntent).isActivity)
    }

    @Test
    fun bigImageMakesItExpandableWithTitleWherePayloadSays() {
        val file = java.io.File(context.cacheDir, "big.png")
        // Writes a real 8x4 PNG so that its file URL can be fetched and decoded like a remote
        // image.
        file.outputStream().use {
            android.graphics.Bitmap.createBitmap(8, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val url = file.toURI().toURL().toString()
        receive(mapOf("layout_type" to "A", "nt" to "Top", "big_img" to url, "small_img" to url,
            "expanded_title_position" to "top", "play_button" to "true"))
        val notification = shadowOf(manager).allNotifications.single()
        val expanded = notification.bigContentView.apply(context, FrameLayout(context))
        // With expanded_title_position set to top, the top title shows and the bottom one is
        // hidden, though the hidden bottom title still has its text set.
        assertEquals(View.VISIBLE, expanded.findViewById<View>(R.id.notification_title).visibility)
        assertEquals(View.GONE, expanded.findViewById<View>(R.id.notification_title_bottom).visibility)
        assertEquals("Top", text(expanded, R.id.notification_title_bottom))
        // play_button set to true shows the play icon on the expanded view.
        assertEquals(View.VISIBLE, expanded.findViewById<View>(R.id.video_play).visibility)
    }

    @Test
    fun imagesThatCannotBeFetchedOrDecodedAreLeftOut() {
        val missing = java.io.File(context.cacheDir, "missing.png").toURI().toURL().toString()
        val notAnImage = java.io.File(context.cacheDir, "note.txt").apply { writeText("no picture") }.toURI().toURL().toString()
        // One URL points at no file and the other at plain text, so neither can yield a bitmap;
        // the notification must still be posted with its title.
        receive(mapOf("layout_type" to "A", "nt" to "Top", "big_img" to missing, "bg_img" to missing, "small_img" to notAnImage))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Top", text(notification.bigContentView.apply(context, FrameLayout(context)), R.id.notification_title))
    }

    @Test
    fun messageWithoutLayoutTypeIsDropped() {
        receive(mapOf("nt" to "x"))
        // Without layout_type the listener posts nothing at all.
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun supportChatMessageGetsDefaultTitleOnItsOwnChannel() {
        // A message keyed verloop carries its own JSON, and its blank title is replaced by a
        // default.
        receive(mapOf("verloop" to """{"title":" ","text":"We replied"}"""))
        val notification = shadowOf(manager).allNotifications.single()
        // The channel id is built from the package name, which keeps support chat apart from the
        // campaign channels.
        assertEquals(context.packageName + ":verloop", notification.channelId)
        assertEquals("App Support", shadowOf(notification).contentTitle)
        assertEquals("We replied", shadowOf(notification).contentText)
    }
}
