/*
 * Feeds MessageListAdapter and MessageQueueAdapter with messages from small factories and lays
 * them out in a real RecyclerView to see which view holder each row gets. rows() attaches,
 * measures and lays out the list so that every position has a bound holder. The list adapter's
 * shown list does not change at once after addMessages, so the filtering test polls the main
 * looper until the expected size appears. The queue adapter is checked for its head row and for
 * dismissal.
 */
package app.chat

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.chat.click.BotMessageViewHolder
import app.chat.click.ChatMessageViewHolder
import app.chat.click.DeletedMessageViewHolder
import app.chat.click.DiamondStickerViewHolder
import app.chat.click.StickerMessageViewHolder
import app.chat.click.UnsupportedMessageViewHolder
import app.chat.listeners.MessageListAdapter
import app.chat.listeners.MessageQueueAdapter
import app.stream.callback.StickerMessageCallback
import com.belsanix.locostudio.R
import com.belsanix.locostudio.core.CoreInitProvider
import com.belsanix.locostudio.data.stream.chat.ChatProfile
import com.belsanix.locostudio.data.stream.chat.Message
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Each message type gets its own row, bot and sticker rows can be hidden, and diamond stickers queue and leave in order. */
@RunWith(RobolectricTestRunner::class)
class MessageListAdapterTest {
    /**
     * The AppCompat theme is applied because the row layouts use AppCompat widgets.
     */
    private val context = RuntimeEnvironment.getApplication().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
    /**
     * A no-op callback, since these tests only look at the rows.
     */
    private val callback = object : StickerMessageCallback {
        override fun onStickerReceived(sticker: Sticker) {}
        override fun onStickerHidden() {}
        override fun onStickerCleared() {}
        override fun onMessageReceived(response: MessageResponse) {}
    }

    /**
     * Diamond and plain stickers differ in the third field, and the flag also ends up in the name,
     * "sttrue" or "stfalse".
     */
    private fun sticker(diamond: Boolean) = Sticker(10, "", if (diamond) 20 else 10, 20, "", "st$diamond", 1, "#123456", 1000, false, null, "")

    /**
     * Each sender is named "user" plus the message id, which is why row 0 reads "user1 hello".
     */
    private fun message(id: String, type: Int, text: String? = "hi", sticker: Sticker? = null) =
        MessageResponse(id, Message(type, text, null, ChatProfile("v$id", null, "user$id", "#FF006D"), sticker))

    private fun rows(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        FrameLayout(context).addView(list)
        ShadowLooper.idleMainLooper()
        // An exact 800 by 4000 size leaves room for all six rows, so
        // findViewHolderForAdapterPosition finds a holder at every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 4000)
        return list
    }

    @Before
    fun session() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    @Test
    fun eachTypeGetsItsRow_andHiddenKindsAreFilteredOut() {
        // Six types in order: 1 plain, 4 sticker, 5 diamond sticker, 10 bot, 20 deleted, and 99,
        // which no holder handles and so shows as unsupported.
        val all = listOf(message("1", 1, "hello"), message("2", 4, sticker = sticker(false)), message("3", 5, sticker = sticker(true)),
            message("4", 10, "slow down"), message("5", 20, "This message is deleted by the moderator"), message("6", 99))
        val adapter = MessageListAdapter(arrayListOf(), callback)
        adapter.addMessages(all, true)
        val list = rows(adapter)
        val kinds = (0 until adapter.itemCount).map { list.findViewHolderForAdapterPosition(it)!!::class }
        assertEquals(listOf(ChatMessageViewHolder::class, StickerMessageViewHolder::class, DiamondStickerViewHolder::class,
            BotMessageViewHolder::class, DeletedMessageViewHolder::class, UnsupportedMessageViewHolder::class), kinds)
        // The content view joins the sender's username and the message text.
        assertEquals("user1 hello", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<AppCompatTextView>(R.id.chatContent).text.toString())

        // Hiding bots and stickers drops ids 2, 3 and 4, leaving 1, 5 and 6.
        val quiet = MessageListAdapter(arrayListOf(), callback).apply { showBotMessages = false; hideStickerMessages = true }
        quiet.addMessages(all, true)
        val end = System.currentTimeMillis() + 5000
        // The loop waits up to 5 s for the shown list to reach three rows.
        while (quiet.currentList.size != 3 && System.currentTimeMillis() < end) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("1", "5", "6"), quiet.currentList.map { it.id })
        // messages still holds all six: the flags filter only what is shown.
        assertEquals(6, quiet.messages.size)
        // A later batch joins the earlier one.
        quiet.addMessages(listOf(message("7", 1)), true)
        // The deadline is extended by 5 s for the second batch.
        while (quiet.currentList.size != 4 && System.currentTimeMillis() < end + 5000) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        assertEquals(listOf("1", "5", "6", "7"), quiet.currentList.map { it.id })
    }

    @Test
    fun diamondQueue_showsSenderOnTheHeadOnly_andDismissRemovesTheHead() {
        val queue = MessageQueueAdapter(null, callback)
        queue.addMessage(message("a", 5, sticker = sticker(true)))
        queue.addMessage(message("b", 5, sticker = sticker(true)))
        val list = rows(queue)
        fun senderShown(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.queueSenderInfo).visibility == View.VISIBLE
        // Only the head row shows sender info; the row queued behind it hides it.
        assertEquals(listOf(true, false), listOf(senderShown(0), senderShown(1)))
        queue.onStickerDismissed()
        // Dismissing removes the head and leaves the second sticker.
        assertEquals(1, queue.itemCount)
    }
}
