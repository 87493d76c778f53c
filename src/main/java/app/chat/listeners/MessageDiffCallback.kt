/*
 * Tells DiffUtil how to match MessageResponse items across two lists: by id for identity and by
 * equals for contents.
 */
package app.chat.listeners

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.locostudio.data.stream.chat.MessageResponse

/**
 * Compares the chat list's messages.
 */
object MessageDiffCallback : DiffUtil.ItemCallback<MessageResponse>() {
    override fun areItemsTheSame(oldItem: MessageResponse, newItem: MessageResponse): Boolean {
        val oldInfo = oldItem
        val newInfo = newItem
        // Messages with equal ids are treated as the same row, whether it moved or changed.
        return oldInfo.id == newInfo.id
    }

    override fun areContentsTheSame(oldItem: MessageResponse, newItem: MessageResponse): Boolean {
        val oldInfo = oldItem
        val newInfo = newItem
        // Any difference that MessageResponse.equals detects makes DiffUtil rebind the row.
        return oldInfo == newInfo
    }
}
