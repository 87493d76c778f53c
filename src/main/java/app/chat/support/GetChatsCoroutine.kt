/*
 * Loads a stream's chat history and replays it through LiveData one message at a time. Edited
 * versions from the replace list overwrite matching messages in place. The counters are then
 * published, and each shown message is emitted with a pause, so the whole history is spread over
 * about reconnectDelayMillis.
 */
package app.chat.support

import com.belsanix.locostudio.data.core.Success
import com.belsanix.locostudio.data.stream.chat.ChatResponse
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import kotlinx.coroutines.delay

internal suspend fun ChatHelper.getChats(
    streamUid: String?
) {
    if (streamUid == null) return
    val result = chatRepository.fetchStreamChatForStreamer(streamUid)

    if (result is Success) {
        val chatResponse = result.data as ChatResponse
        //get stream chat
        val messageResponses: List<MessageResponse>? = chatResponse.chats
        // Newest replacement first, so indexOf below finds the latest edit of a message.
        val replaceChatResponses: List<MessageResponse>? = chatResponse.replace_chats?.reversed()

        if (messageResponses != null) {
            //merge chat replace chat
            if (replaceChatResponses != null) {
                messageResponses.forEach { message ->
                    val index: Int = replaceChatResponses.indexOf(message)
                    if (index != -1) {
                        message.message = replaceChatResponses[index].message
                    }
                }
            }
        }

        // The edited entries are kept when their message is supported, or for every entry when
        // versionCheckLazy is true.
        pendingHistoryLiveData.value = replaceChatResponses?.filter { messageResponse ->
            messageResponse?.message?.isSupported() ?: false || versionCheckLazy.value == true
        } as ArrayList<MessageResponse>?

        //delay next history chat.
        val divider = if (messageResponses?.size ?: 0 > 0) (messageResponses?.size
            ?: 0) else 1
        // Dividing by the message count, or by 1 when there are none, avoids division by zero. For
        // example, 6000 ms over 3 messages gives a 2000 ms pause after each one.
        val loopDelay: Long = reconnectDelayMillis / divider
        unreadCountLiveData.value = chatResponse.acu ?: 0
        pendingLiveData.value = chatResponse.liveModeratorCount

        if (messageResponses == null) return

        for (i in messageResponses.indices) {
            // A null message passes this check, because null != false, whereas the filter above
            // drops it.
            if ((versionCheckLazy.value
                    ?: false) || messageResponses[i].message?.isSupported() != false) {
                if (messageResponses[i].message?.sticker?.isDiamond == true) {
                    chatMessageLiveData.value = messageResponses[i]
                }

                val pair = Pair(true, messageResponses[i])
                stickerLiveData.value = pair
            }

            // The pause runs after skipped messages too, so the overall timing holds.
            delay(loopDelay)
        }
    }
}
