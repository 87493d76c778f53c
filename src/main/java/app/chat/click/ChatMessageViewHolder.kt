package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerMessageCallback

class ChatMessageViewHolder(streamerUid: String, itemView: View,
                            val interactionListener: StickerMessageCallback) :
    RecyclerView.ViewHolder(itemView) {

    companion object {
        const val defaultCount = 0
    }

    var lastTimestamp: Long? = 0

}
