/*
 * Lists timeout choices by label and passes a tapped choice to a TimeoutSelectListener. The
 * highlighted row is whichever shares selectedTimeout's label, so the caller sets that field and
 * rebinds.
 */
package app.chat.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.chatModerator.TimeoutTimings

import kotlinx.android.synthetic.main.item_timeout.view.tvTimeLabel

class TimeoutAdapter(val timeouts: List<TimeoutTimings>, @JvmField val listener: TimeoutSelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null highlights no row. Setting this field does not redraw rows by itself.
     */
    var selectedTimeout: TimeoutTimings? = null

    override fun getItemCount(): Int = timeouts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        TimeoutViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timeout, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TimeoutViewHolder) {
            val item = timeouts[position]
            holder.itemView.tvTimeLabel.text = item.label
            // Matching is by label, so entries that share a label are all highlighted together.
            holder.itemView.tvTimeLabel.isSelected = item.label == selectedTimeout?.label
            // The listener receives the item captured at bind time, not a position.
            holder.itemView.tvTimeLabel.setOnClickListener { listener.onTimeoutSelected(item) }
        }
    }

    inner class TimeoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface TimeoutSelectListener {
        fun onTimeoutSelected(timeout: TimeoutTimings)
    }
}
