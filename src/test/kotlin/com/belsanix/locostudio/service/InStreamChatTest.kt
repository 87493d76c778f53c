/*
 * Uses the Studio rule's HTTP server and MQTT broker to sign in a viewer and a streamer and to
 * create a stream with a chat message. It then starts DisplayService against a local ingest port
 * and waits until the stream runs. The helpers move the main looper's clock until a condition
 * holds, lay out the controller view so its lists have children, and find chat rows by text. One
 * test feeds history, polled messages, a diamond sticker and broker notices into the chat and then
 * ends the stream. The other acts as moderator from tapped messages and from the settings panel.
 */
package com.belsanix.locostudio.service

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.support.SessionManager
import backend.Studio
import com.belsanix.locostudio.data.user.User
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration

/**
 * The chat of a live stream in the floating controller, as going live leaves it (the service started through
 * the DI with the screen grant and the settings' ingest): it receives the history, the polled chat, a
 * diamond sticker and the broker's chat-mode notices, and a moderator acts on a viewer from a tapped message.
 */
@RunWith(RobolectricTestRunner::class)
class InStreamChatTest {
    /**
     * The rule supplies the fake backend (the server with its requests and log events) and the
     * broker.
     */
    @get:Rule val studio = Studio()
    /**
     * The socket stays bound so that the RTMP URL names a local port that is open.
     */
    private val ingest = ServerSocket(0)
    private val http = OkHttpClient()
    /**
     * The controller is nullable so that the first test can destroy the service itself and leave
     * tearDown with nothing to destroy.
     */
    private var controller: ServiceController<DisplayService>? = null
    private val service get() = controller!!.get()
    private lateinit var streamId: String
    private lateinit var viewer: String
    private lateinit var streamKey: String

    @After
    fun tearDown() {
        controller?.destroy()
        DisplayService.streamer?.stopStream()
        ingest.close()
    }

    /**
     * Every call carries the token of the most recent sign-in. After goLive, that is the
     * streamer's token. A null body sends no body, as a GET needs.
     */
    private fun call(method: String, path: String, body: JsonObject? = null): String {
        val request = Request.Builder().url(studio.server.root + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .header("Authorization", SessionManager.userPrefs.authToken().get()!!)
        // use() closes the response after its body is read.
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Signs [phone] in with a username and returns its uid. */
    private fun account(phone: String, username: String): String {
        studio.signIn(phone)
        call("PATCH", "/third/profile/me/", JsonObject().apply { addProperty("username", username) })
        return JsonParser.parseString(call("GET", "/main/v3/user/me/")).asJsonObject.get("uid").asString
    }

    /** Runs the main looper, moving its clock on, until [check] holds. */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            // Each round moves the clock by 100 ms, so the chat's timed polls fire. The 15 s
            // deadline is in wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun click(view: View) = assertTrue(view.performClick())

    private fun layOut(): View = service.controllerLayoutBinding.root.apply {
        // The view is measured 1080 px wide and at most 4000 px tall. Without this layout pass,
        // the RecyclerViews have no child views to search or click.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    private fun row(list: RecyclerView, text: String): View {
        layOut()
        // Only rows that are laid out are searched. first() throws if no row contains the text.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { (it.findViewById<TextView>(com.belsanix.locostudio.R.id.chatContent)?.text ?: "").contains(text) }
    }

    /**
     * A sticker payload attached to a chat message. The test later finds it through isDiamond and
     * through the game list.
     */
    private fun diamond() = JsonObject().apply {
        addProperty("amount", 50); addProperty("created_at", ""); addProperty("currency_type", 20); addProperty("sticker_type", 20)
        addProperty("image_url", ""); addProperty("sticker_id", "crown"); addProperty("tab_key", 1); addProperty("background_color", "#123456")
        addProperty("collapse_after", 5000); addProperty("updated_at", "")
    }

    /** The streamer is live on the ingest with a viewer's message in the chat. */
    private fun goLive() {
        // The viewer signs in before the streamer, so the token left for call() and the settings
        // request is the streamer's.
        viewer = account("9000000002", "viewer_two")
        val streamer = account("9000000001", "streamer_one")
        SessionManager.saveUser(User(uid = streamer, username = "streamer_one"))
        streamId = studio.server.addStream(streamer, "Evening run")
        studio.server.addChat(streamId, viewer, "hello")
        val defaults = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("title", "Evening run").build()
        val settings = http.newCall(Request.Builder().url(studio.server.root + "/third/settings/").post(defaults)
            .header("Authorization", SessionManager.userPrefs.authToken().get()!!).build()).execute().use { it.body!!.string() }
        // The stream key comes back from the settings post and becomes the last part of the ingest
        // URL.
        streamKey = JsonParser.parseString(settings).asJsonObject.get("stream_key").asString
        // The settings' ingest, on a port of this machine.
        SessionManager.userPreferences.streamerStreamKey().set("rtmp://127.0.0.1:${ingest.localPort}/live/$streamKey")
        DisplayService.streamer = null
        DisplayService.mediaProjectionResultCode = Activity.RESULT_OK
        DisplayService.mediaProjectionIntent = Intent()
        val app = RuntimeEnvironment.getApplication()
        // The service is started with an explicit intent, after the static grant above has been
        // set.
        controller = Robolectric.buildService(DisplayService::class.java, Intent(app, DisplayService::class.java)).create().startCommand(0, 1)
        until("live") { service.streamRunning }
    }

    @Test
    fun theLiveStreamsChatShowsHistoryPolledMessagesStickersAndBrokerNotices() {
        goLive()
        // The service is kept here because the controller is set to null later, and the check on
        // chatJob still needs the instance.
        val service0 = service
        val b = service.controllerLayoutBinding
        val list = b.list.adapter as app.chat.listeners.MessageListAdapter
        until("history") { list.currentList.any { it.message?.message == "hello" } }
        assertEquals(streamId, service.streamMetaData?.streamId)

        click(b.chatButton)
        assertEquals(View.VISIBLE, b.chatPanel.visibility)
        assertEquals(View.VISIBLE, b.content.visibility)
        // The row shows the sender's username in front of the text.
        assertEquals("viewer_two hello", row(b.list, "hello").findViewById<TextView>(com.belsanix.locostudio.R.id.chatContent).text.toString())

        // Two messages with the same text are two rows.
        studio.server.addChat(streamId, viewer, "gg")
        studio.server.addChat(streamId, viewer, "gg")
        studio.server.addChat(streamId, viewer, "", diamond())
        until("polled chat") { list.currentList.any { it.message?.sticker?.isDiamond == true } }
        // Both "gg" messages are counted, so messages with equal text are not merged.
        assertEquals(2, list.currentList.count { it.message?.message == "gg" })
        // Each poll sends the diamond again: it stays queued and logged once.
        fun polls() = studio.server.requests.count { it.method == "GET" && it.path == "/fourth/streams/$streamId/chats/" }
        val seen = polls()
        until("three more polls") { polls() >= seen + 3 }
        // After three more polls that each return the diamond again, only one item is queued.
        assertEquals(1, b.gameList.adapter!!.itemCount)
        until("the log sent") { studio.server.logEvents.any { it.get("event")?.asString == "received_diamond_sticker" } }
        assertEquals(1, studio.server.logEvents.count { it.get("event")?.asString == "received_diamond_sticker" })

        // A second MQTT client stands in for another app on the same broker.
        val other = MqttAsyncClient(studio.broker.uri, "viewer-app", MemoryPersistence())
        other.connect().waitForCompletion(5000)
        until("chat subscribed") { service.chatViewModel.mqttClient.client?.isConnected == true }
        // Gives the service's subscriptions time to reach the broker before the notices are
        // published.
        Thread.sleep(300)
        fun notice(json: String) = other.publish("stream/$streamId/notification", MqttMessage(json.toByteArray())).waitForCompletion(5000)
        notice("""{"message_type":5,"message":{"followers_only_update":10}}""")
        notice("""{"message_type":1,"message":{"sticker_only_chat_ends_at":1700}}""")
        // One notice should check the viewer switch and the other the followers-only toggle. The
        // test waits for the first and then asserts the second.
        until("broker notices") { b.settings.viewerSwitch.isChecked }
        assertTrue(b.settings.followersOnlyToggle.isChecked)

        // The stream ends: the chat stops polling and tells the broker this device left.
        val exits = java.util.concurrent.LinkedBlockingQueue<String>()
        // The test subscribes before stopping, so the device-exit message cannot be missed.
        other.subscribe("chat/v2/$streamId/device", 1) { _, m -> exits.add(String(m.payload)) }.waitForCompletion(5000)
        click(b.stopButton)
        // Tapping the stats value after the stop button completes the stop.
        click(b.stats.value)
        until("stopped") { shadowOf(service).isStoppedBySelf }
        controller!!.destroy()
        // The controller is destroyed here and set to null, so tearDown does not destroy it again.
        controller = null
        val exit = JsonParser.parseString(exits.poll(5, java.util.concurrent.TimeUnit.SECONDS)).asJsonObject
        assertEquals(20, exit.get("status").asInt)
        // The saved service0 is used because the service getter can no longer be reached through
        // the null controller.
        assertEquals(false, service0.chatViewModel.chatJob?.isActive)
        other.disconnect().waitForCompletion(5000)
    }

    @Test
    fun aTappedMessageIsDeletedItsSenderTimedOutAWordBlockedAndTheChatModeSet() {
        goLive()
        val b = service.controllerLayoutBinding
        val list = b.list.adapter as app.chat.listeners.MessageListAdapter
        until("history") { list.currentList.any { it.message?.message == "hello" } }
        click(b.chatButton)

        // Tapping a chat row opens the moderator actions for that message and its sender.
        click(row(b.list, "hello"))
        assertEquals(View.VISIBLE, b.modActionsLayout.root.visibility)
        click(b.modActionsLayout.deleteButton)
        click(b.confirmation.valueText)
        // The deleted message stays in the list with type 20 and its original text kept.
        until("deleted") { list.currentList.any { it.message?.type == 20 && it.message?.originalMsg == "hello" } }
        until("Message deleted") { b.messageText.text.toString() == "Message deleted" }

        // Block a word: an empty one is refused by the backend, then "spam" is blocked.
        click(b.modActionsLayout.blockWordButton)
        assertEquals(View.VISIBLE, b.blockWordDialog.root.visibility)
        // The positive button is pressed with the input empty, and the refusal comes back as a
        // toast.
        click(b.blockWordDialog.positiveBtn)
        until("refused") { ShadowToast.getTextOfLatestToast() == "Enter a word" }
        b.blockWordDialog.input.setText("spam")
        click(b.blockWordDialog.positiveBtn)
        until("blocked") { ShadowToast.getTextOfLatestToast() == "spam is blocked on chat" }

        // Time the sender out for 10 minutes.
        studio.server.addChat(streamId, viewer, "still here")
        until("polled") { list.currentList.any { it.message?.message == "still here" } }
        // A new message is tapped so that the timeout acts on its sender, the viewer.
        click(row(b.list, "still here"))
        click(b.modActionsLayout.timeoutButton)
        assertTrue(b.timerDialog.timeoutTitleText.text.contains("viewer_two"))
        // The timer dialog's list also needs a layout pass before its rows exist.
        layOut()
        val choice = (0 until b.timerDialog.list.childCount).map { b.timerDialog.list.getChildAt(it).findViewById<TextView>(com.belsanix.locostudio.R.id.tvTimeLabel) }
        assertEquals(listOf("5 mins", "10 mins", "15 mins", "30 mins", "60 mins", "120 mins"), choice.map { it.text.toString() })
        // Index 1 is the "10 mins" choice, going by the labels asserted above.
        click(choice[1])
        click(b.timerDialog.btnTimeOut)
        until("timed out") { b.messageText.text.toString() == "viewer_two is timed-out on chat for 10 mins" }
        // The stream's chat, fetched with the streamer's token, has no messages left once the
        // sender is timed out.
        val live = JsonParser.parseString(call("GET", "/fourth/streams/$streamId/chats/")).asJsonObject.getAsJsonArray("chats")
        assertEquals(0, live.size())

        // Chat modes from the settings panel: text-only reaches the stream's chat config.
        click(b.settingsButton)
        assertEquals(View.VISIBLE, b.settings.root.visibility)
        click(b.settings.chatSwitch)
        until("text only") { ShadowToast.getTextOfLatestToast() == "Text Only Chat mode has been activated." }
        // The first stream listed under the streamer's token is read for its chat config.
        val config = JsonParser.parseString(call("GET", "/third/streams/")).asJsonArray[0].asJsonObject.getAsJsonObject("chat_config")
        assertEquals(20, config.get("sticker_chat_enable").asInt)
        // The list adapter also hides sticker messages once text-only mode is set.
        assertTrue(list.hideStickerMessages)
    }
}
