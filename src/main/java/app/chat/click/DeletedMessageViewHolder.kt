package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DeletedMessageViewHolder(itemView: View, val title: String?, badge: Long?, isHighlighted: Boolean) : RecyclerView.ViewHolder(itemView) {
    val badgeCount: Long? = null
    val isHighlighted: Boolean = isHighlighted
}
