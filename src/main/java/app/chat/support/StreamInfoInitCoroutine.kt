/*
 * Fetches the user's stream videos and treats the first one as the live stream. From it, the code
 * builds StreamMetaData, publishes it, and starts loading the history in viewModelScope. It then
 * builds the three topic strings from the stream id and attaches the message handler to the MQTT
 * client. StreamInfoInitCoroutine wraps the same call as a suspend function type so that Java code
 * can launch it. An empty result or an ApiError sets a failure text instead.
 */
package app.chat.support

import com.belsanix.locostudio.data.core.ApiError
import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.StreamMetaData
import com.belsanix.locostudio.data.stream.Video
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The chat start as a coroutine block, for Java callers that launch it. */
class StreamInfoInitCoroutine(private val helper: ChatHelper) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, so the work runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = helper.getStreamInfoAndInitChat()
}

internal suspend fun ChatHelper.getStreamInfoAndInitChat() {
    val user = SessionManager.getUser()
    val result = ivoryRepository.fetchStreamVideos(
            user?.uid ?: ""
        )

    if (result is Success) {
        val ivoryVideo = result.data
        if (ivoryVideo!=null && ivoryVideo.isNotEmpty()) {
            // Only the first video is used, and any others are ignored.
            val video: Video = ivoryVideo[0]
            val streamId = video.uid
            val streamerId = video.streamer?.uid
            val streamerName = video.streamer?.name
            val streamerAvatar = video.streamer?.avatar
            val followerCount = video.streamer?.followersCount
            val gameId = video.game?.uid
            val gameName = video.game?.name
            val streamerType = video.streamer?.streamerType
            val diamondConfetti = video.diamondConfettiURL
            val slowModeTime = video.slowModeTime
            val chatMode = video.chatMode.priority
            // A cost of -1 stands for a missing chatConfig.
            val chatCost = video.chatConfig?.chatCost ?: -1
            val isFollowing = video.streamer?.isFollowing ?: false
            val canBattle = video.canBattleUp
            val permissions = video.permissions
            // This is true only when the permission equals exactly 10, so a null value or any
            // other value gives false.
            val isShowSticker = permissions?.stickerOnlyChatEnabled == 10

            // Set metadata
            val metaData = StreamMetaData(
                streamId,
                streamerId,
                streamerName,
                streamerAvatar,
                followerCount,
                gameId,
                gameName,
                streamerType,
                diamondConfetti,
                slowModeTime,
                chatMode,
                chatCost,
                isFollowing,
                canBattle,
                isShowSticker
            )
            streamMetaLiveData.value = metaData
            //get stream chat: the history, then the live chat polled
            viewModelScope.launch {
                 // Launching the history separately lets topic setup and the MQTT registration go
                 // ahead without waiting for it.
                 getChatHistory(metaData.streamId, this@getStreamInfoAndInitChat)
            }
            // For stream id abc, this gives sticker/abc, chat/v2/abc/device and
            // stream/abc/notification. They are set before the handler is added and before onReady
            // is called.
            stickerTopic = StringBuilder().append("sticker/").append(metaData.streamId).toString()
            chatTopic =
                StringBuilder().append("chat/v2/").append(metaData.streamId).append("/device").toString()
            notificationTopic =
                StringBuilder().append("stream/").append(metaData.streamId).append("/notification")
                    .toString()

            // The handler is added on every call; a connection already open gets onReady
            // directly, since the connect event was already missed.
            mqttClient.listeners.add(messageHandler)
            // A null client and any exception from the check both count as not connected.
            val isConnected = try {
                mqttClient.client?.isConnected ?: false
            } catch (e: Exception) {
                false
            }
            if (isConnected) {
                messageHandler.onReady()
            }

            Log.d("ChatHelper", "Chat -> init")
            // The loading flag is cleared only on this success path, so both failure paths leave
            // it unchanged.
            loadingLiveData.value = false
        } else {
            stickerTextLiveData.value = "Chat Loading Failed"
        }
    } else if (result is ApiError) {
        // Results that are neither Success nor ApiError change nothing.
        stickerTextLiveData.value = "Chat Loading Failed"
    }
}
