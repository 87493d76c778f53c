/*
 * Keeps a deleted-message row's view with the streamer uid, the time reference and the show-time
 * flag, all nullable except the flag.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DeletedMessageViewHolder(itemView: View, val streamerUid: String?, val timeReference: Long?, val showTime: Boolean) : RecyclerView.ViewHolder(itemView) {
}
