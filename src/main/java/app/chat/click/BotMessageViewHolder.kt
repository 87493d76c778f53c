package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BotMessageViewHolder(itemView: View, pendingId: Long?, val isEnabled: Boolean) :
    RecyclerView.ViewHolder(itemView) {
    val pendingId: Long? = null
}
