/*
 * Shows tags as selectable chips, styled by each tag's is_selected flag, and reports taps back as
 * a position through a CodeCallback. The adapter only reads the list, so a changed selection
 * appears only after the list is rebound.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.chat.support.getColorCompat
import app.stream.callback.CodeCallback

import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.Tag

import kotlinx.android.synthetic.main.selectable_tags_item.view.selectableTag

class TagsAdapter(val tags: List<Tag>, val updateTagListener: CodeCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.selectable_tags_item, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only TagViewHolder is created, so this check always passes.
        if (holder is TagViewHolder) {
            val adapterData = tags[position]

            if (adapterData.is_selected) {
                holder.itemView.selectableTag?.setTextColor(holder.itemView.context.getColorCompat(R.color.text_primary))
                holder.itemView.selectableTag?.setBackgroundResource(R.drawable.bg_tags_black)
            } else {
                holder.itemView.selectableTag?.setTextColor(holder.itemView.context.getColorCompat(R.color.colorPrimary))
                holder.itemView.selectableTag?.setBackgroundResource(R.drawable.bg_tag_white)
            }
            holder.itemView.selectableTag?.text = adapterData.display_name
            // adapterPosition is read when the click happens, not at bind time, so it follows
            // inserts and moves. It is NO_POSITION (-1) if the holder has been removed.
            holder.itemView.setOnClickListener { updateTagListener.onCode(holder.adapterPosition) }

        }
    }

    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
