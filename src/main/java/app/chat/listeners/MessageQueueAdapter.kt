/*
 * Keeps a queue of sticker messages in a RecyclerView, with the head at position 0. addMessage
 * appends a message only if its id is new and logs its arrival. onStickerDismissed comes through
 * the StickerCallback that each holder receives; it drops the head and refreshes the new head.
 * Binding fills each row from the message's profile and sticker and logs a sticker's first
 * appearance in the top five slots. It shows sender info and schedules a RefreshRunnable only on
 * the head row. The list is hidden whenever the queue is empty.
 */
package app.chat.listeners

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.click.DiamondQueueViewHolder
import app.chat.click.MessageStickerClickListener
import app.chat.click.RefreshRunnable
import app.chat.support.loadImage
import app.chat.support.logEvent
import app.chat.support.setupRecyclerView
import app.chat.support.toggleVisibility
import app.stream.callback.StickerCallback
import app.stream.callback.StickerMessageCallback
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker
import com.belsanix.locostudio.utils.AlitaStickerView

class MessageQueueAdapter(
    private val recyclerView: RecyclerView?,
    private val messageInteractionListener: StickerMessageCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickerCallback {

    /**
     * New messages go to the end, and index 0 is the head that gets sender info and the collapse
     * timer.
     */
    private val messages = arrayListOf<MessageResponse>()

    /** The ids of the messages queued so far: each chat poll sends its whole window again. */
    private val queuedIds = hashSetOf<String?>()

    private var queueEnabled = true

    init {
        // A null recyclerView skips this setup and every later visibility toggle.
        recyclerView?.setupRecyclerView()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DiamondQueueViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_diamond_queue, parent, false),
            this
        )
    }

    /**
     * queuedIds.add returns false for a repeated id, including a second null id, so the method
     * returns before logging or inserting. Ids are never removed, so a message sent again after
     * its dismissal stays out.
     */
    fun addMessage(message: MessageResponse) {
        // A diamond already queued (same id) is queued and logged once.
        if (!queuedIds.add(message.id)) return
        // The logged position is lastIndex before the add. An empty queue logs -1, and the third
        // message logs 1. With no sticker, logEvent still runs, with null.
        message.message?.sticker?.toMap(
            mapOf("current_queue_position" to messages.lastIndex)
        ).also {
            "received_diamond_sticker".logEvent(it)
        }

        messages.add(message)
        // After the add, lastIndex is the new item's index, so exactly one row is inserted at the
        // end.
        notifyItemRangeInserted(messages.lastIndex, 1)

        recyclerView?.toggleVisibility(messages.isNotEmpty())
    }

    /**
     * Passes a tapped sticker on to the StickerMessageCallback.
     */
    override fun onStickerSelected(sticker: Sticker) {
        messageInteractionListener.onStickerReceived(sticker)
    }

    override fun onStickerDismissed() {
        if (!queueEnabled) {
            return
        }
        // On an empty queue nothing is removed, and only the visibility is updated.
        if (messages.isNotEmpty()) {
            messages.removeAt(0)
            notifyItemRangeRemoved(0, 1)
            if (messages.isNotEmpty()) {
                // The new head is rebound so it gets sender info and its own collapse timer, which
                // only position 0 receives.
                notifyItemChanged(0)
            }
        }
        recyclerView?.toggleVisibility(messages.isNotEmpty())
    }

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val diamondViewHolder = holder as DiamondQueueViewHolder
        val message = messages[position]?.message

        diamondViewHolder.itemView.apply {
            findViewById<ImageView>(R.id.queueStickerAvatar)
                ?.loadImage(message?.profile?.avatar)

            findViewById<TextView>(R.id.queueSenderName)
                ?.text = message?.profile?.username

            // mutate gives this row its own drawable state, so the color does not spread to other
            // views that share the same background. The color is applied only when bgColor is set
            // and the background is a GradientDrawable.
            message?.sticker?.bgColor?.let { bgColor ->
                (background?.mutate() as? GradientDrawable)?.apply {
                    try {
                        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException for anything else.
                        setColor(Color.parseColor(bgColor))
                    } catch (ignored: IllegalArgumentException) {
                        // unparsable color: keep the current background
                    }
                }
            }

            // A sticker with no amount, or no sticker at all, shows 0.
            findViewById<TextView>(R.id.queueStickerValue)
                ?.text = message?.sticker?.amount?.toString() ?: 0.toString()

            findViewById<AlitaStickerView>(R.id.queueStickerView)
                ?.setSticker(message?.sticker)

            findViewById<LinearLayout>(R.id.queueSenderInfo)
                ?.toggleVisibility(position == 0)

            // The click listener is replaced on every bind, so it always refers to this row's
            // current message.
            setOnClickListener(MessageStickerClickListener(message, diamondViewHolder))

            // Log the first display of each sticker within the top five queue slots
            if (position in 0..4 && message?.sticker?.stickerId !in DiamondQueueViewHolder.displayedStickers) {
                message?.sticker?.toMap(
                    mapOf("first_displayed_position" to position)
                ).also {
                    "displayed_diamond_sticker".logEvent(it)
                }
                DiamondQueueViewHolder.displayedStickers.add(message?.sticker?.stickerId ?: "")
            }

            if (position == 0) {
                // The head row gets the sticker's collapseAfterInMS, or 1500 ms without one. Each
                // bind at position 0 posts a new runnable on the row view.
                postDelayed(
                    RefreshRunnable(diamondViewHolder),
                    message?.sticker?.collapseAfterInMS ?: 1500L
                )
            }
        }
    }

}
