/*
 * Handles sticker-channel events with moderator controls. On each chat message it stores the
 * message in the service as the moderator message, shows the moderator header and action area, and
 * picks which of two action sets to show before refreshing the chat. Hiding the sticker dismisses
 * the chat, and clearing stickers hides the game list.
 */
package app.display.listeners

import app.chat.support.AppUtils
import app.stream.callback.StickerMessageCallback
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker
import com.belsanix.locostudio.service.DisplayService

class ModeratorChatCallback(private val service: DisplayService) : StickerMessageCallback {
    override fun onStickerHidden() {
        service.dismissChat()
    }

    override fun onMessageReceived(messageResponse: MessageResponse) {
        with(service) {
            moderatorMessage = messageResponse
            controllerLayoutBinding.apply {
                AppUtils.show(moderatorHeader)
                AppUtils.show(actionLayout)
                // The full moderator action set shows only when the type value parses to false. A
                // true result, or a null message or parse result, shows the single
                // remove-moderator action instead.
                if (moderatorMessage?.message?.let { AppUtils.parseBoolean(it.modearatorTypeValue) } == false) {
                    AppUtils.hide(removeModeratorAction.root)
                    AppUtils.show(modActionsLayout.root)
                } else {
                    AppUtils.show(removeModeratorAction.root)
                    AppUtils.hide(modActionsLayout.root)
                }
            }
            service.refreshChat()
        }
    }

    override fun onStickerReceived(sticker: Sticker) {}

    override fun onStickerCleared() {
        // The sticker queue goes with the stickers.
        AppUtils.hide(service.controllerLayoutBinding.gameList)
    }
}
