package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickerMessageViewHolder(
    view: View,
    val messageInteractionListener: app.stream.callback.StickerMessageCallback) :
    RecyclerView.ViewHolder(view) {

}
