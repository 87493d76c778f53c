/*
 * Holds a chat message row's view and the sticker-message callback, which @JvmField exposes to
 * Java as a plain field.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerMessageCallback

class ChatMessageViewHolder(streamerUid: String, itemView: View,
                            @JvmField val callback: StickerMessageCallback) :
    RecyclerView.ViewHolder(itemView) {

    companion object {
        const val defaultCount = 0
    }

    /**
     * Starts at 0, not null. It is a var, so the time reference can change after the holder is
     * built.
     */
    var timeReference: Long? = 0

}
