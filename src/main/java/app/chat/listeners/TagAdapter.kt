/*
 * Shows each Tag's display_name as a chip in a RecyclerView. Every bound row gets the same primary
 * text color and black tag background. There is no click handling or selection state.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.click.SelectableTagViewHolder
import app.chat.support.getColorCompat
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.Tag
import java.util.ArrayList

class TagAdapter(
    private val tags: ArrayList<Tag>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectableTagViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.selectable_tags_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectableTagViewHolder) {
            val tag = tags[position]
            holder.itemView.apply {
                // The text color and background are set on every bind, so a recycled row always
                // ends up with this same look, whatever it showed before.
                context?.let { context ->
                    findViewById<TextView?>(R.id.selectableTag)
                        ?.setTextColor(context.getColorCompat(R.color.text_primary))
                }
                findViewById<TextView?>(R.id.selectableTag)
                    ?.setBackgroundResource(R.drawable.bg_tags_black)

                // The tag is read at the position argument, and a null display_name leaves the
                // chip empty.
                findViewById<TextView?>(R.id.selectableTag)?.text = tag.display_name
            }

        }

    }
}
