/*
 * Covers the push path from end to end. FCM data messages delivered to MoEFireBaseMessagingService
 * become campaign notifications, PayloadParser turns a Bundle into a payload with defaults, and
 * NotificationSetup creates the channels. The PushReceiver, PushService and PushRegistrar classes
 * deliver commands and registrations to listeners. Most tests pick their SDK instance by assigning
 * SdkInstanceManager.defaultInstance before calling receive(). campaign() builds the minimal id,
 * title and text keys, and a test can add or override keys.
 */
package app.push

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import app.di.NotificationSetup
import app.push.core.RegisterResult
import app.push.moengage.notification.parser.PayloadParser
import com.belsanix.locostudio.R
import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.MoEngage
import com.moengage.core.config.NotificationConfig
import com.moengage.firebase.MoEFireBaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sdk.config.LogConfig
import sdk.core.internal.SdkInstanceManager
import sdk.core.internal.model.AnalyticsConfig
import sdk.core.internal.model.InitConfig
import sdk.core.internal.model.InstanceMeta
import sdk.core.internal.model.PushConfig
import sdk.core.internal.model.SdkInstance
import sdk.core.internal.remoteconfig.ModuleInfo
import sdk.core.internal.storage.FileManager
import java.util.concurrent.TimeUnit

/**
 * Campaign pushes from FCM shown through the push classes, the payload parser's defaults, the
 * channels push needs, and the MiPush-style receiver/service pair.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)
    /** Push state is kept per app id for the whole run, so each test uses its own. */
    private fun icons(smallIcon: Int) = NotificationConfig(smallIcon, R.drawable.ic_notification, 0, true, true, true)
    /**
     * The app id is used for both InitConfig and InstanceMeta; a smallIcon of -1 is what the
     * noIcon case below uses to keep its push from showing.
     */
    private fun sdk(appId: String, smallIcon: Int = R.drawable.ic_stat_trans) = SdkInstance(
        InitConfig(appId, true, LogConfig(false, 1), AnalyticsConfig(), PushConfig(icons(smallIcon))),
        InstanceMeta(appId, true), ModuleInfo()
    )

    private fun receive(data: Map<String, String>) {
        val service = Robolectric.buildService(MoEFireBaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
    }

    /**
     * In map addition later pairs win, so extra keys can override the defaults, as the blank-title
     * case below does with +.
     */
    private fun campaign(id: String, vararg more: Pair<String, String>) =
        mapOf("gcm_campaign_id" to id, "gcm_title" to "Title $id", "gcm_text" to "Text $id") + more

    @Test
    fun campaignPushIsShownOnceWithTextChannelAndTapTarget() {
        // The app's MoEngage set-up: its notification icons go with the default SDK instance.
        MoEngage.initialiseDefaultInstance(MoEngage.Builder(context, "shown").configureNotificationMetaData(icons(R.drawable.ic_stat_trans)).build())
        val stream = "com.belsanix.locostudio.ui.stream.StreamActivity"
        receive(campaign("c1", "gcm_activity_name" to stream, "gcm_summary" to "More"))
        // The same campaign id arrives twice, and single() below shows that the repeat is not
        // shown again.
        receive(campaign("c1", "gcm_activity_name" to stream))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("push_notification", notification.channelId)
        // The small icon comes from the NotificationConfig passed to the default instance.
        assertEquals(R.drawable.ic_stat_trans, notification.smallIcon.resId)
        assertEquals("Title c1", shadowOf(notification).contentTitle)
        assertEquals("Text c1", shadowOf(notification).contentText)
        // The tap intent targets gcm_activity_name and carries the campaign id as an extra.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(stream, tap.component!!.className)
        assertEquals("c1", tap.getStringExtra("gcm_campaign_id"))
        // The push channel exists afterwards even though NotificationSetup is not called in this
        // test.
        assertTrue(manager.notificationChannels.any { it.id == "push_notification" })
    }

    @Test
    fun campaignPushIsNotShownWhenInvalidOptedOutOrNotWanted() {
        SdkInstanceManager.defaultInstance = sdk("hidden")
        // A title of only spaces makes this campaign invalid.
        receive(campaign("c2") + ("gcm_title" to "  "))
        SdkInstanceManager.defaultInstance = sdk("optedOut")
        // push_enabled set to false in this app id's own push_state preferences opts the instance
        // out; commit writes it before the next receive reads it.
        context.getSharedPreferences("push_state_optedOut", 0).edit().putBoolean("push_enabled", false).commit()
        receive(campaign("c3"))
        // Each case swaps the default instance first, so each push is judged under its own config,
        // and none of the three may produce a notification.
        SdkInstanceManager.defaultInstance = sdk("noIcon", smallIcon = -1)
        receive(campaign("c4"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun shownCampaignDropsItsMediaFolderUnlessTheRetainFlagIsSet() {
        val sdk = sdk("media")
        SdkInstanceManager.defaultInstance = sdk
        // Media folders are named after the campaign id and sit under the instance's FileManager
        // base path.
        val base = FileManager(context, sdk).basePath
        val dropped = java.io.File(base, "m1").apply { mkdirs() }
        val kept = java.io.File(base, "m2").apply { mkdirs() }
        receive(campaign("m1"))
        // gcm_retain_media set to true keeps m2's folder, while m1's folder is deleted once its
        // notification is shown.
        receive(campaign("m2", "gcm_retain_media" to "true"))
        assertEquals(2, shadowOf(manager).allNotifications.size)
        assertFalse(dropped.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun parserFillsDefaultsAndReadsFlags() {
        val parser = PayloadParser(sdk("parser"))
        // An empty Bundle gives empty strings for the text fields, nulls for the image URL and the
        // activity, the default push channel, retainMedia false and -1 as the dismiss time.
        val bare = parser.parse(Bundle())
        assertEquals("", bare.campaignId)
        assertEquals("", bare.content.title)
        assertEquals("", bare.content.summary)
        assertNull(bare.bigPictureUrl)
        assertNull(bare.activityName)
        assertEquals("push_notification", bare.channelId)
        assertFalse(bare.options.retainMedia)
        assertEquals(-1L, bare.richPushOptions.autoDismissTime)

        val full = parser.parse(Bundle().apply {
            // A blank image URL is treated as absent, hence the null bigPictureUrl below.
            putString("gcm_campaign_id", "c9"); putString("gcm_image_url", " ")
            putString("gcm_channel_id", "announcements"); putString("gcm_retain_media", "true")
            putString("gcm_rich_push", "true"); putString("gcm_html", "yes"); putString("gcm_dismiss_time", "30")
        })
        assertNull(full.bigPictureUrl)
        assertEquals("announcements", full.channelId)
        assertTrue(full.options.retainMedia)
        assertTrue(full.richPushOptions.isRichPush)
        // gcm_html set to yes is not read as true, so hasHtmlContent stays false.
        assertFalse(full.richPushOptions.hasHtmlContent)
        assertEquals(30L, full.richPushOptions.autoDismissTime)
        // The campaign's name is taken from the campaign id.
        assertEquals("c9", full.campaign.name)
        // Zero, negative and non-numeric dismiss times all fall back to -1; the input is passed as
        // the assert message so a failure names it.
        listOf("0", "-5", "soon").forEach {
            assertEquals(it, -1L, parser.parse(Bundle().apply { putString("gcm_dismiss_time", it) }).richPushOptions.autoDismissTime)
        }
    }

    @Test
    fun channelSetupCreatesThePushChannels() {
        NotificationSetup.createNotificationChannels(context)
        // The exact set shows that the setup creates these three channels and no others.
        assertEquals(setOf("announcements", "push_notification", "stream_channel"), manager.notificationChannels.map { it.id }.toSet())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("push_notification").importance)
        assertEquals("Infrequent notifications about special events.", manager.getNotificationChannel("announcements").description)
    }

    @Test
    fun receivedCommandAndRegistrationReachTheListeners() {
        val results = mutableListOf<CommandMessage>()
        // listeners is shared static state, so it is cleared and filled under its own lock, which
        // leaves only this test's listener.
        synchronized(PushService.listeners) {
            PushService.listeners.clear()
            PushService.listeners.add(ListenerHub.Listener { results.add(it) })
        }
        val command = CommandMessage().apply { command = "subscribe-topic"; commandArguments = listOf("news") }
        // The receiver hands the command on to PushService, and the listener hears it only after
        // the service's executor has run and the main looper has idled.
        PushReceiver().onReceive(context, Intent("push.RECEIVE").putExtra(PushIntentJob.EXTRA_COMMAND, command))
        // Waiting on an empty task lets the work queued before it finish, as long as the executor
        // runs its tasks in order.
        PushService.executor.submit {}.get(5, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("subscribe-topic"), results.map { it.command })
        // Receiving the command also starts PushService as a service.
        assertEquals(PushService::class.java.name, shadowOf(context).nextStartedService.component!!.className)

        val info = AppInfoStore.AppInfo(context, "other.app")
        // Registers other.app's info so that handleRegister can find it by package name.
        PushRegistrar.appInfos["other.app"] = info
        // After this result with code 0, the info turns valid and holds regId r1, it is saved as
        // JSON under hybrid_app_info_other.app, and a register command carrying r1 reaches the
        // listeners.
        PushRegistrar.handleRegister(context, RegisterResult().apply { packageName = "other.app"; resultCode = 0; regId = "r1"; regSec = "s1" })
        assertTrue(info.valid)
        assertEquals("r1", info.regId)
        assertTrue(AppInfoStore.getSharedPreferences(context).getString("hybrid_app_info_other.app", "")!!.contains("\"regId\":\"r1\""))
        assertEquals("register", results.last().command)
        assertEquals(listOf("r1"), results.last().commandArguments)
    }
}
