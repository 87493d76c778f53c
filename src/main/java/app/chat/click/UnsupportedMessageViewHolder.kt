package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.callback.StickerMessageCallback

class UnsupportedMessageViewHolder(view: View, val messageListener: StickerMessageCallback?) :
    RecyclerView.ViewHolder(view)
