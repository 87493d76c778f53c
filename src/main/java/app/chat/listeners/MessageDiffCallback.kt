package app.chat.listeners

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.locostudio.data.stream.chat.MessageResponse

/**
 * Assumes every item is a MessageResponse; any other type throws ClassCastException.
 */
object MessageDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldInfo = oldItem as MessageResponse
        val newInfo = newItem as MessageResponse
        // Identity is the id alone; content equality uses equals on the whole object.
        return oldInfo.id == newInfo.id
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldInfo = oldItem as MessageResponse
        val newInfo = newItem as MessageResponse
        return oldInfo == newInfo
    }
}
