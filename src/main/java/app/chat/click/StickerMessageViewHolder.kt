/*
 * Holds a sticker message row's view and the StickerMessageCallback, which is exposed to Java as a
 * plain field.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickerMessageViewHolder(
    itemView: View,
    @JvmField val callback: app.stream.callback.StickerMessageCallback) :
    RecyclerView.ViewHolder(itemView) {

}
