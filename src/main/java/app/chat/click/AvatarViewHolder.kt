/*
 * Holds an avatar row's view together with the adapter's AvatarClickListener, so the row can
 * report clicks back to the adapter.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.listeners.AvatarListAdapter

class AvatarViewHolder(
    itemView: View,
    val clickListener: AvatarListAdapter.AvatarClickListener
) : RecyclerView.ViewHolder(itemView) {

}
