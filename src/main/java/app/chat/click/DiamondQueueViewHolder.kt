package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerCallback

class DiamondQueueViewHolder(view: View, val queueListener: StickerCallback) :
    RecyclerView.ViewHolder(view) {

    companion object{
        val seenIds: HashSet<String> = HashSet()
    }
}
