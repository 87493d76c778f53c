/*
 * Holds the view for a message type the list cannot render, with a sticker-message callback that
 * may be null.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerMessageCallback

class UnsupportedMessageViewHolder(itemView: View, @JvmField val callback: StickerMessageCallback?) :
    RecyclerView.ViewHolder(itemView)
