/*
 * Runs the chat view models against a local BackendServer and an embedded MqttBroker, with real
 * HTTP and MQTT traffic. start() signs in a streamer and a viewer through the backend's OTP
 * routes, creates a stream and saves the streamer as the session user. stop() shuts both servers
 * down. The app side reaches the backend through Retrofit clients built by api(), while call()
 * goes straight to the server to set up data and read back results. Work lands on background
 * threads and on the main looper, so tests wait with idle() or idleUntil() before asserting.
 */
package app.chat

import android.os.Looper
import app.chat.moderator.AddBlockWordCoroutine
import app.chat.moderator.AddModeratorCoroutine
import app.chat.moderator.ChatModeratorViewModel
import app.chat.moderator.DeleteChatCoroutine
import app.chat.moderator.DeleteModeratorCoroutine
import app.chat.support.ChatViewModel
import app.chat.support.SessionManager
import app.chat.support.getStreamInfoAndInitChat
import app.network.api.service.DashboardApi
import app.network.api.service.StreamChatApi
import app.repository.ChatRepository
import app.repository.IvoryRepository
import backend.BackendServer
import backend.MqttBroker
import com.belsanix.locostudio.data.stream.chat.ChatConfigUpdate
import com.belsanix.locostudio.data.stream.chatModerator.AddBlockWordRequest
import com.belsanix.locostudio.data.stream.chatModerator.AddModeratorRequest
import com.belsanix.locostudio.data.stream.chatModerator.BlockUser
import com.belsanix.locostudio.data.stream.chatModerator.DeleteChat
import com.belsanix.locostudio.data.stream.chatModerator.DeleteModerator
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.user.User
import com.belsanix.locostudio.network.http.BackendUrl
import com.belsanix.locostudio.network.socket.MqttClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Chat receive and moderation against the backend replacement and the embedded broker: broker topics,
 * each moderation call with its stream and user, chat modes (history, polling and replace_chats as the
 * controller shows them: com.belsanix.locostudio.service.InStreamChatTest).
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private lateinit var server: BackendServer
    private lateinit var broker: MqttBroker
    private val http = OkHttpClient()
    /**
     * Holds the streamer's access token, not a uid; uid() resolves it when a uid is needed.
     */
    private lateinit var streamer: String
    private lateinit var viewerUid: String
    private lateinit var streamId: String

    @Before
    fun start() {
        server = BackendServer().start()
        // This must be set before any api() client is built, because BackendUrl reads it to reach
        // the local server.
        System.setProperty(BackendUrl.PROPERTY, server.root)
        broker = MqttBroker().start()
        streamer = signIn("9000000001", "streamer_one")
        signIn("9000000002", "viewer_two").also { viewerUid = uid(it) }
        streamId = server.addStream(uid(streamer), "Evening run")
        // The init provider has to run before SessionManager is used on the next line.
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // The session user is the streamer, which is why the exit message below carries the
        // streamer's uid.
        SessionManager.saveUser(User(uid = uid(streamer), username = "streamer_one"))
    }

    @After
    fun stop() {
        broker.stop(); server.stop(); System.clearProperty(BackendUrl.PROPERTY)
    }

    @Test
    fun brokerTopics_reachTheirLiveData_andDisconnectPublishesTheExitStatus() {
        val helper = chatHelper()
        // Fetches the stream info and connects the helper's MqttClient to the broker.
        runBlocking { helper.getStreamInfoAndInitChat() }
        val exits = LinkedBlockingQueue<String>()
        val other = MqttAsyncClient(broker.uri, "observer", MemoryPersistence())
        other.connect().waitForCompletion(5000)
        // The observer subscribes to the device topic first, so the exit message sent on
        // disconnect is caught in exits.
        other.subscribe("chat/v2/$streamId/device", 1) { _, m -> exits.add(String(m.payload)) }.waitForCompletion(5000)
        idleUntil { helper.mqttClient.client?.isConnected == true }
        // MQTT does not replay non-retained messages, so this pause gives the helper time to
        // subscribe before the messages below are published.
        Thread.sleep(500)

        fun send(topic: String, json: String) = other.publish(topic, MqttMessage(json.toByteArray())).waitForCompletion(5000)
        send("sticker/$streamId", """{"current_pos":2,"new_pos":0,"tab_key":3,"sticker":null}""")
        send("stream/$streamId/notification", """{"message_type":2,"message":{"offset":0,"slow_mode_status":1,"slow_mode_time":30}}""")
        send("stream/$streamId/notification", """{"message_type":5,"message":{"offset":0,"followers_only_update":10}}""")
        send("stream/$streamId/notification", """{"message_type":1,"message":{"offset":0,"sticker_only_chat_ends_at":1700}}""")
        // A sticker for another stream must be ignored: the tab key stays 3 rather than 9.
        send("sticker/other-stream", """{"current_pos":9,"new_pos":9,"tab_key":9,"sticker":null}""")
        // Waits on the last message sent before checking all four values.
        idleUntil { helper.stickerOnlyEndLiveData.value != null }
        assertEquals(3, helper.stickerMetaLiveData.value?.tabKey)
        // The slow-mode pair is the status and the time from the notification, here 1 and 30.
        assertEquals(1 to 30, helper.slowModeLiveData.value)
        assertEquals(10, helper.followersOnlyLiveData.value)
        assertEquals(1700L, helper.stickerOnlyEndLiveData.value)

        helper.disconnect()
        // poll waits up to five seconds for the message that disconnect publishes.
        val exit = JsonParser.parseString(exits.poll(5, TimeUnit.SECONDS)).asJsonObject
        assertEquals(20, exit.get("status").asInt)
        assertEquals(uid(streamer), exit.get("user_uid").asString)
        other.disconnect().waitForCompletion(5000)
    }

    @Test
    fun eachModerationCall_reachesTheBackendForItsStreamAndUser() {
        val vm = moderatorViewModel()
        val streamerUid = uid(streamer)
        server.addChat(streamId, viewerUid, "buy spam now")
        val plain = server.addChat(streamId, viewerUid, "gg")

        // Adding "spam" as a blocked word removes the existing chat that contains it, leaving only
        // plain.
        runBlocking { AddBlockWordCoroutine(vm, AddBlockWordRequest(streamerUid, "spam", streamerUid, streamId), "spam").invoke() }
        idle()
        assertEquals("spam", vm.addBlockWordResult.value?.first)
        assertEquals(listOf(plain), liveChatIds())

        runBlocking { AddModeratorCoroutine(vm, AddModeratorRequest(streamerUid, viewerUid, streamId)).invoke() }
        // The same request is sent twice: the first succeeds and the second reports its error in
        // addModeratorError.
        runBlocking { AddModeratorCoroutine(vm, AddModeratorRequest(streamerUid, viewerUid, streamId)).invoke() }
        idle()
        assertEquals("Done", vm.moderatorAdded.value)
        assertEquals("Already a moderator", vm.addModeratorError.value)
        // Each call's error goes to its own LiveData, so the moderator error does not show up in
        // blockUserError.
        assertEquals(null, vm.blockUserError.value)
        runBlocking { DeleteModeratorCoroutine(vm, DeleteModerator(streamerUid, viewerUid, null, streamId)).invoke() }
        idle()
        assertEquals("Moderator removed", vm.moderatorResponse.value?.message)

        // blockUser returns a Job, which is joined here so the backend call has finished before
        // idling.
        runBlocking { vm.blockUser(BlockUser(streamerUid, streamerUid, viewerUid, streamId, 20, 5), "viewer_two", 5).join() }
        idle()
        // The result carries back the username and the value passed in, together with the
        // backend's message.
        assertEquals(Triple("viewer_two", 5, "User blocked"), vm.blockUserResult.value?.let { Triple(it.first, it.second, it.third?.message) })
        // Blocking the viewer also removes their remaining chat, so no chats are left.
        assertEquals(emptyList<String>(), liveChatIds())

        // The backend does not know this stream id, so the delete fails and the error lands in
        // deleteChatError.
        runBlocking { DeleteChatCoroutine(vm, "s-unknown", DeleteChat(plain, "s-unknown"), null).invoke() }
        idle()
        assertEquals("Unknown stream", vm.deleteChatError.value)
    }

    @Test
    fun chatModes_toggleThroughTheChatConfig() {
        val vm = moderatorViewModel()
        // A streamer's settings (and its key) exist once the stream defaults are created.
        val created = runBlocking { IvoryRepository(api("third", DashboardApi::class.java)).createStream(null, "Chat night".toRequestBody(null), null, null, null, null) }
        // updateChatConfig addresses the settings by the key of this newly created stream.
        val key = (created as com.belsanix.locostudio.data.core.Success).data.streamKey!!
        vm.updateChatConfig(ChatConfigUpdate(key).apply { stickerChatEnable = 1 }, "Sticker-only chat on")
        // On success, chatConfigMessage shows the message passed with the update.
        idleUntil { vm.chatConfigMessage.value != null }
        assertEquals("Sticker-only chat on", vm.chatConfigMessage.value)
        // With a null message the view model falls back to its own text, which is checked below.
        vm.updateChatConfig(ChatConfigUpdate(key).apply { chatMode = 20 }, null)
        // Waits for the message to change, because the first update's message is still there.
        idleUntil { vm.chatConfigMessage.value != "Sticker-only chat on" }
        assertEquals("Chat settings updated", vm.chatConfigMessage.value)
        // Reading back from the backend shows both values, so each update changes only the fields
        // it sets.
        val config = JsonParser.parseString(call("GET", "/third/streams/", streamer, null)).asJsonArray[0].asJsonObject.getAsJsonObject("chat_config")
        assertEquals(1, config.get("sticker_chat_enable").asInt)
        assertEquals(20, config.get("chat_mode").asInt)
        // A key that is not the streamer's is refused, and the failure goes to chatConfigError.
        vm.updateChatConfig(ChatConfigUpdate("not-my-key").apply { chatMode = 10 }, null)
        idleUntil { vm.chatConfigError.value != null }
        assertEquals("Unable to update configuration", vm.chatConfigError.value)
    }

    // ---- helpers ----

    private fun <T> api(host: String, type: Class<T>): T = Retrofit.Builder()
        .baseUrl(BackendUrl.of("https://$host.service.example/"))
        .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", streamer).build()) }.build())
        .addConverterFactory(GsonConverterFactory.create()).build().create(type)

    /**
     * Every api() client adds the streamer's token as Authorization, so all view model calls act
     * as the streamer. The host name picks which backend service a client reaches.
     */
    private fun chatHelper() = ChatViewModel(IvoryRepository(api("third", DashboardApi::class.java)), MqttClient(), chatRepository())

    private fun chatRepository() = ChatRepository(api("fourth", StreamChatApi::class.java))

    private fun moderatorViewModel() = ChatModeratorViewModel(IvoryRepository(api("third", DashboardApi::class.java)), chatRepository())

    /**
     * Lists the stream's chats straight from the backend, as the streamer, and keeps only their
     * ids.
     */
    private fun liveChatIds(): List<String> = JsonParser.parseString(call("GET", "/fourth/streams/$streamId/chats/", streamer, null))
        .asJsonObject.getAsJsonArray("chats").map { it.asJsonObject.get("id").asString }

    /**
     * A null body sends no request body, as GET needs; a null token sends no Authorization header.
     */
    private fun call(method: String, path: String, token: String?, body: JsonObject?): String {
        val request = Request.Builder().url(server.root + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
        token?.let { request.header("Authorization", it) }
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** A signed-in account with a username; returns its access token. */
    private fun signIn(phone: String, username: String): String {
        call("POST", "/main/v3/auth/otp/send/", null, JsonObject().apply { addProperty("phone", phone) })
        // The code comes from the server's own record of what it issued for this phone.
        val verify = JsonObject().apply { addProperty("phone", phone); addProperty("code", server.issuedOtp(phone)) }
        val token = JsonParser.parseString(call("POST", "/main/v3/auth/otp/verify/", null, verify)).asJsonObject.get("access_token").asString
        // The username is set with the new token before the token is returned.
        call("PATCH", "/third/profile/me/", token, JsonObject().apply { addProperty("username", username) })
        return token
    }

    private fun uid(token: String) = JsonParser.parseString(call("GET", "/main/v3/user/me/", token, null)).asJsonObject.get("uid").asString

    /**
     * Runs every task already queued on the main looper, such as LiveData posts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 s. Each pass advances the looper clock by 200 ms so delayed posts run,
     * and the short sleep lets network and MQTT threads make progress. If time runs out, the final
     * assert fails with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
