/*
 * Notifies a listener that a sticker was chosen or the picker dismissed.
 */
package app.stream.callback

import com.belsanix.locostudio.data.stream.chat.sticker.Sticker

interface StickerCallback {
    fun onStickerSelected(sticker: Sticker)
    fun onStickerDismissed()
}
