/*
 * Delivers incoming stickers and chat messages. It also signals when the current sticker is hidden
 * and when stickers are cleared.
 */
package app.stream.callback

import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker

interface StickerMessageCallback {
    fun onStickerReceived(sticker: Sticker)
    fun onStickerHidden()
    fun onStickerCleared()
    fun onMessageReceived(response: MessageResponse)
}
