/*
 * Connects a stream's chat to an MQTT client. When the client reports ready, the handler
 * subscribes to the sticker and notification topics. Each incoming pair is then routed by topic,
 * parsed with Gson and posted to a LiveData that screens observe. The topic fields must be set
 * before the client becomes ready, because onReady and onPair read them at call time. disconnect
 * undoes this in order: it detaches the handler, cancels the chat job, drops the sticker
 * subscription and publishes an exit message on the chat topic.
 */
package app.chat.support

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.repository.ChatDataSource
import app.repository.StreamService
import app.stream.callback.BaseChatCallback
import com.google.gson.Gson
import com.belsanix.locostudio.data.stream.StreamMetaData
import com.belsanix.locostudio.data.stream.chat.FollowersOnlyStatus
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.StickerMetaData
import com.belsanix.locostudio.data.stream.chat.sticker_only.NotificationMessageType
import com.belsanix.locostudio.data.stream.chat.sticker_only.StreamNotificationChat
import com.belsanix.locostudio.network.socket.MqttClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.json.JSONObject

/** The name the chat coroutines give the chat controller. */
typealias ChatHelper = ChatViewModel

class ChatViewModel(
    val ivoryRepository: StreamService,
    val mqttClient: MqttClient,
    val chatRepository: ChatDataSource
) {

    val chatMessageLiveData = MutableLiveData<MessageResponse>()
    val stickerLiveData = MutableLiveData<Pair<Boolean, MessageResponse>>()
    internal var stickerTopic: String? = null
    internal var notificationTopic: String? = null
    internal var chatTopic: String? = null

    val stickerMetaLiveData = MutableLiveData<StickerMetaData?>()
    val chatNotificationLiveData = MutableLiveData<MessageResponse>()
    val messageResponseLiveData = MutableLiveData<MessageResponse>()
    val chatHistoryLiveData = MutableLiveData<MutableList<MessageResponse>>()
    val unreadCountLiveData = MutableLiveData<Int?>()
    var pendingLiveData = MutableLiveData<Int>()
    internal var connected = false
    var pendingHistoryLiveData = MutableLiveData<MutableList<MessageResponse>?>()
    var chatJob: Job? = null
    internal val reconnectDelayMillis = DEFAULT_RECONNECT_DELAY_MILLIS
    val slowModeLiveData = MutableLiveData<Pair<Int, Int>>()
    val stickerOnlyEndLiveData = MutableLiveData<Long>()
    val followersOnlyLiveData = MutableLiveData<Int?>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val stickerTextLiveData = MutableLiveData<String>()
    var streamMetaLiveData = MutableLiveData<StreamMetaData?>()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and
     * Dispatchers.Main runs them on the UI thread.
     */
    @JvmField
    val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Computed once, on first access. It is null when the app config has no flag, otherwise true
     * only if storeVersionCode exceeds 74, so a Flag left at its defaults gives false.
     */
    internal val versionCheckLazy = lazy {
        SessionManager.getAppConfig().flag?.let { it.storeVersionCode > 74 }
    }

    private val gson by lazy { Gson() }

    fun disconnect() {
        Log.d("ChatHelper", "Chat -> disconnected")
        // Detached first so that no message arriving during teardown reaches the handler.
        mqttClient.listeners.remove(messageHandler)
        chatJob?.cancel()
        mqttClient.unsubscribe(arrayOf(stickerTopic))
        val exitTopic = chatTopic
        val exitMessage = JSONObject()
        exitMessage.put("device_id", SessionManager.deviceId)
        // An absent user is sent as an empty uid rather than leaving the field out.
        exitMessage.put("user_uid", SessionManager.getUser()?.uid ?: "")
        exitMessage.put("status", 20)
        val message = exitMessage.toString()
        // Published to the topic captured above; if chatTopic is null, that null is what publish
        // receives.
        mqttClient.publish(exitTopic, message)
        connected = false
    }

    /** Starts chat for the live stream (the service's chat start): stream info, topics, history, polling. */
    suspend fun initStateObserver() = getStreamInfoAndInitChat()

    companion object {
        private const val DEFAULT_RECONNECT_DELAY_MILLIS: Long = 2000L
    }

    internal val messageHandler = object : BaseChatCallback() {
        override fun onReady() {
            mqttClient.subscribe(
                arrayOf(
                    stickerTopic,
                    notificationTopic
                )
            )
            // Announces the device with an empty payload once the subscriptions have been
            // requested.
            mqttClient.publish("device", "")
        }

        override fun onNotice(subject: String?) {}
        override fun onPair(subject: String?, message: String?) {
            if (subject == null) return
            // Topics are compared at call time. While a topic field is null its branch cannot
            // match a non-null subject, and messages on any other topic are dropped.
            when (subject) {
                stickerTopic -> {
                    try {
                        // A null payload becomes an empty object, which Gson parses into a
                        // StickerMetaData with unset fields instead of skipping it.
                        val jsonMessage = message ?: "{}"
                        Log.d("ChatHelper", "StickerUpdate[$subject] -> $jsonMessage")
                        gson.fromJson(jsonMessage, StickerMetaData::class.java)?.let {
                            // postValue can be called from the client's thread; if several values
                            // arrive before the main thread runs, observers see only the latest.
                            stickerMetaLiveData.postValue(it)
                        }
                    } catch (e: com.google.gson.JsonParseException) {
                        Log.d("ChatHelper", "failed to parse ${e.message}")
                    }
                }

                notificationTopic -> {
                    val jsonMessage = message ?: "{}"
                    val notificationChat = gson.fromJson(jsonMessage,
                        StreamNotificationChat::class.java)
                    // Only the three listed types are handled; any other type, or a missing
                    // messageType, leaves every LiveData untouched.
                    when (notificationChat?.messageType?.type) {
                        NotificationMessageType.STICKER_ONLY_CHAT.type -> {
                            stickerOnlyEndLiveData.postValue(
                                notificationChat.message?.stickerOnlyChatEndsAt ?: 0
                            )
                        }

                        NotificationMessageType.SLOW_MODE_CHAT.type -> {
                            val status = notificationChat.message?.slowModeStatus
                            val time = notificationChat.message?.slowModeTime
                            // Missing fields become 0, so a message with no slow-mode data posts
                            // Pair(0, 0).
                            slowModeLiveData.postValue(Pair(status ?: 0, time ?: 0))
                            Log.d("slow chat notification", "status $status time $time")
                        }

                        NotificationMessageType.FOLLOWERS_ONLY_CHAT.type -> {
                            // A null update falls back to the inactive mode value.
                            followersOnlyLiveData.postValue(
                                notificationChat.message?.followersOnlyUpdate
                                    ?: FollowersOnlyStatus.INACTIVE.mode
                            )
                        }
                    }
                }
            }
        }
    }
}
