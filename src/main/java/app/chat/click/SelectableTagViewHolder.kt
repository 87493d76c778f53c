/*
 * A plain holder for a selectable tag row that adds nothing to RecyclerView.ViewHolder.
 */
package app.chat.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SelectableTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
