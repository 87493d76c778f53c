/*
 * Handles sticker-channel events for the display service: hiding the sticker dismisses the chat,
 * clearing stickers hides the game list, and incoming messages and stickers are ignored.
 */
package app.display.listeners

import app.chat.support.AppUtils
import app.stream.callback.StickerMessageCallback
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker
import com.belsanix.locostudio.service.DisplayService

class DefaultChatCallback(private val service: DisplayService) : StickerMessageCallback {
    override fun onStickerHidden() {
        service.dismissChat()
    }
    /**
     * Unlike the moderator callback, a chat message changes nothing on screen here.
     */
    override fun onMessageReceived(messageResponse: MessageResponse) {}
    override fun onStickerReceived(sticker: Sticker) {}
    override fun onStickerCleared() {
        // The sticker queue goes with the stickers.
        AppUtils.hide(service.controllerLayoutBinding.gameList)
    }
}
