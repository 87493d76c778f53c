/*
 * Keeps a bot message row's view along with its time reference and a flag for showing the time.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BotMessageViewHolder(itemView: View, val timeReference: Long?, val showTime: Boolean) :
    RecyclerView.ViewHolder(itemView) {
}
