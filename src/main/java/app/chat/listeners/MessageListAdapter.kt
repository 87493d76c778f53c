/*
 * Binds a live chat feed to a RecyclerView, choosing a row layout from each message's numeric type
 * and styling the sender name and body with text spans. Callers push new messages through
 * addMessages, which appends them to the master list that the messages field also points at. It
 * then runs that whole list through filterMessages and hands the result to the ListAdapter differ.
 * getItemViewType and onCreateViewHolder must agree on the type numbers, and onBindViewHolder
 * dispatches on the holder class that onCreateViewHolder built. The two filter flags and the
 * attached RecyclerView are the mutable state the methods share.
 */
package app.chat.listeners

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.click.BotMessageViewHolder
import app.chat.click.ChatMessageViewHolder
import app.chat.click.ChatModuleWrapper
import app.chat.click.DefaultInjectorModule
import app.chat.click.DeletedMessageViewHolder
import app.chat.click.DiamondStickerViewHolder
import app.chat.click.MessageClickListener
import app.chat.click.RetryClickListener
import app.chat.click.StickerClickListener
import app.chat.click.StickerMessageViewHolder
import app.chat.click.StickerPickClickListener
import app.chat.click.UnsupportedMessageViewHolder
import app.chat.support.AppUtils
import app.chat.support.CenteredImageSpan
import app.chat.support.DateUtils
import app.chat.support.Flag
import app.chat.support.SessionManager
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import app.chat.support.clear
import app.chat.support.getColorCompat
import app.chat.support.loadImage
import app.chat.support.loadImageWithOptions
import app.chat.support.show
import app.stream.callback.StickerMessageCallback
import app.stream.model.StickerType
import com.belsanix.locostudio.R
import com.belsanix.locostudio.data.stream.chat.MessageResponse
import com.belsanix.locostudio.utils.AlitaStickerView

/**
 * masterMsgList is kept whole, hidden types included, so filtered-out messages can come back when
 * the flags change and the next addMessages call filters everything again;
 * messageInteractionListener is passed to every holder except the bot and deleted ones.
 */
class MessageListAdapter(
    private val masterMsgList: ArrayList<MessageResponse>,
    private val messageInteractionListener: StickerMessageCallback
    ) : ListAdapter<MessageResponse, RecyclerView.ViewHolder>(MessageDiffCallback) {

    /**
     * When false, filterMessages drops types 10, 11 and 12; it is read only there, so a change
     * shows up at the next non-empty addMessages call.
     */
    var showBotMessages: Boolean = true
    /**
     * When true, filterMessages drops types 4 and 5; like showBotMessages, it has no effect until
     * the next non-empty addMessages call submits a list.
     */
    var hideStickerMessages: Boolean = false

    /** Every message received, shown or not. */
    @JvmField
    val messages = masterMsgList

    /** The most messages kept: the config's purge count. */
    @JvmField
    val maxMessages = lazy {
        (SessionManager.getSession().flag ?: Flag(74, 300, false, true, false, false, 64, 32000, 1, 1)).purgeChatAfter
    }

    /** Told when a new list is on screen: the list scrolls to its newest message. */
    fun interface InteractionListener {
        fun onInteraction()
    }

    /**
     * Set in onAttachedToRecyclerView; while it is still null, interactionListener does nothing.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * It reads itemCount when it is called, so it scrolls within the list the differ has committed
     * at that moment.
     */
    @JvmField
    val interactionListener = InteractionListener {
        // The last position is itemCount - 1; the itemCount check keeps an empty list from
        // scrolling at all.
        recyclerView?.let { list -> if (itemCount > 0) list.scrollToPosition(itemCount - 1) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Kept so interactionListener can reach the list later.
        this.recyclerView = recyclerView
    }

    init {
        // The initial contents are submitted as given, without filterMessages; the flags still
        // hold their defaults at this point.
        submitList(masterMsgList)
    }

    override fun getItemViewType(position: Int): Int {
        // The type number picks the layout in onCreateViewHolder; a row with no message yields 0,
        // which falls to the unsupported layout.
        return getItem(position).message?.type ?: 0
    }

    /**
     * Holders are recycled, so each branch sets again every view it touches on every bind;
     * dispatch is on the holder class, which follows from the view type chosen in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the list the differ last committed, not from masterMsgList, so
        // positions match the filtered list.
        val entity = getItem(position)
        when (holder) {
            is ChatMessageViewHolder -> {
                entity.message?.let { message ->
                    val sender = message.profile
                    // With a null sender and no current user, null equals null here, so such a
                    // message is styled as one's own.
                    val isStreamerMessage = sender?.uid == SessionManager.currentUser()?.uid

                    // One's own name becomes "You " with a trailing space; for others, a missing
                    // sender or username turns into the text "null" through toString.
                    val chatUser = if (!isStreamerMessage) sender?.username.toString() else "You "

                    val styledText = SpannableString(chatUser).apply {
                        // The moderator colour is checked first, so a moderator's own message
                        // still gets the moderator colour rather than the own-message colour.
                        val color = when {
                            AppUtils.isModerator((message.modearatorTypeValue)) -> R.color.moderator_color
                            isStreamerMessage -> R.color.streamer_chat_color
                            else -> R.color.text_secondary
                        }
                        setSpan(
                            ForegroundColorSpan(holder.itemView.context.getColorCompat(color)),
                            0,
                            length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // Only the current user's name is bold.
                        if(isStreamerMessage)
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                length,
                                0
                            )
                    }

                    // Setting text replaces whatever a recycled view showed; the badge and the
                    // body below are appended after this name.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).text = styledText
                    // The label is relative: formatDuration gets the message time and the holder's
                    // timeReference, and text is set only when both exist.
                    if (message.msgTime != null) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                        holder.timeReference?.let { timeReference ->
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).text =
                                DateUtils.formatDuration(message.msgTime!!, timeReference.toLong())
                        }
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                    }

                    // The badge goes in by appending a " mod_badge " placeholder and then
                    // rebuilding the text with the placeholder turned into one space that carries
                    // the image span. Example: name "bob" gives "bob mod_badge ", the placeholder
                    // starts at 4, the rebuilt string is "bob   ", and the image covers index 4 to
                    // 5.
                    if (AppUtils.isModerator(message.modearatorTypeValue)) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).append(" mod_badge ")
                        val chatContent = holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent)
                        val moderatorDrawable = ContextCompat.getDrawable(
                            chatContent.context,
                            R.drawable.mod_icon_badge
                        )
                        val textColor = chatContent.currentTextColor
                        // Replace the "mod_badge" placeholder with the badge image
                        moderatorDrawable?.let { drawable ->
                            val modPrefixLength = "mod_badge".length
                            // prefixIndex is taken before the replacement; the placeholder shrinks
                            // to one character at the same start, so the index still points at
                            // that space in modString.
                            val prefixIndex = "${chatContent.text}".indexOf("mod_badge")
                            if (prefixIndex != -1) {
                                val modString =
                                    "${chatContent.text}".replace("mod_badge", " ")
                                // The bounds are the drawable's own size; the span itself loads
                                // its image from the resource id.
                                drawable.setBounds(
                                    0, 0, drawable.intrinsicWidth,
                                    drawable.intrinsicHeight
                                )
                                // Built from a plain string, this drops the earlier name colour
                                // and bold, so the next span colours the whole name and badge in
                                // the moderator colour, the same colour the name had.
                                val spannableString = SpannableString(modString)
                                // The end offset prefixIndex + modPrefixLength - (modPrefixLength
                                // - 1) always equals prefixIndex + 1, so the image covers exactly
                                // the one replacement space.
                                spannableString.setSpan(
                                    CenteredImageSpan(chatContent.context, R.drawable.mod_icon_badge),
                                    prefixIndex,
                                    prefixIndex + modPrefixLength - (modPrefixLength - 1),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                spannableString.setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(chatContent.context, R.color.moderator_color)
                                    ),
                                    0,
                                    spannableString.length,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                )
                                chatContent.text = spannableString
                            }
                        }
                    }

                    // The leading space sets the body apart from the name, and a null body becomes
                    // " null". Plain bodies are recoloured and get mention colouring here, while
                    // linked bodies keep default colours and get link spans below.
                    val messageSpan = SpannableString(" ${message.message}").also { span ->
                        if (!message.isLinkEnabled()) {
                            span.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        holder.itemView.context,
                                        if (isStreamerMessage) {
                                            R.color.streamer_text_color
                                        } else {
                                            com.prirador.R.color.white
                                        }
                                    )
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            span.setSpan(
                                StyleSpan(Typeface.NORMAL),
                                0,
                                span.length,
                                0
                            )
                            // Highlight words containing mentions
                            if (message.message?.contains("@") == true) {
                                // Mentions are found word by word, split on single spaces.
                                // Example: " hi @bob" splits into "", "hi" and "@bob"; for "@bob"
                                // the @ is at 0 and the word starts at 4, so the span runs from 4
                                // to 4 + 4 - 0 = 8. In " x@y" the word starts at 1 and the @ is at
                                // 1, so the span runs from 2 to 2 + 3 - 1 = 4 and colours only
                                // "@y".
                                val stringArray = span.split(" ")
                                for (substring in stringArray) {
                                    if (substring.contains("@")) {
                                        val startIndex =
                                            substring.indexOf("@") + span.indexOf(substring)
                                        val endIndex = startIndex + substring.length -
                                                substring.indexOf("@")
                                        span.setSpan(
                                            ForegroundColorSpan(
                                                holder.itemView.context.getColorCompat(R.color.emerald)
                                            ),
                                            startIndex,
                                            endIndex,
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                    }
                                }
                            }
                        }
                    }

                    if (message.isLinkEnabled()) {
                        // Linkify.ALL adds link spans in place for every pattern kind it supports,
                        // before messageSpan is appended.
                        Linkify.addLinks(messageSpan, Linkify.ALL)
                        // The movement method makes those link spans respond to touch: taps go to
                        // ChatModuleWrapper with this holder, long presses go to
                        // DefaultInjectorModule.INSTANCE.
                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).movementMethod =
                            BetterLinkMovementMethod.newInstance().apply {
                                setOnLinkClickListener(ChatModuleWrapper(holder))
                                setOnLinkLongClickListener(DefaultInjectorModule.INSTANCE)
                            }
                    } else {
                        // Clearing it matters for recycled views, which could otherwise keep the
                        // link handling of a message bound earlier.
                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).movementMethod = null
                    }

                    // Appending keeps the body's own spans and leaves the name styling in front
                    // untouched.
                    holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent)
                        .append(messageSpan)

                    // The avatar is cleared and reloaded only when the sender has one; with no
                    // avatar, the image view is not touched.
                    sender?.avatar?.let {
                        holder.itemView.findViewById<ImageView>(R.id.chatAvatar).clear()
                        holder.itemView.findViewById<ImageView>(R.id.chatAvatar)
                            .loadImage(it)
                    }

                    // A new listener is set on each bind, so a click refers to this position's
                    // message and not one the view showed earlier.
                    holder.itemView.setOnClickListener(MessageClickListener(holder, entity))
                }
            }
            is StickerMessageViewHolder -> {
                val prefs = SessionManager.currentUser()
                val lastMessage = entity.message
                val sender = lastMessage?.profile
                // Name rules match the chat row: moderator colour first, then the own-message
                // colour, and one's own name is bold and shown as "You ".
                val isStreamerMessage = sender?.uid == SessionManager.currentUser()?.uid

                val chatUser = if (!isStreamerMessage) sender?.username.toString() else "You "
                val styledText = SpannableString(chatUser).apply {
                    val color = when {
                        lastMessage != null && AppUtils.isModerator(lastMessage.modearatorTypeValue) -> R.color.moderator_color
                        isStreamerMessage -> R.color.streamer_chat_color
                        else -> R.color.text_secondary
                    }
                    setSpan(
                        ForegroundColorSpan(holder.itemView.context.getColorCompat(color)),
                        0,
                        length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    if(isStreamerMessage)
                        setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            length,
                            0
                        )
                }
                holder.itemView.findViewById<TextView>(R.id.stickerUserName).text = styledText
                lastMessage?.let { message ->
                    sender?.avatar?.let {
                        holder.itemView.findViewById<ImageView>(R.id.stickerUserAvatar).clear()
                        holder.itemView.findViewById<ImageView>(R.id.stickerUserAvatar)
                            .loadImage(it)
                    }
                }
                // A message with a sticker object goes to setSticker; without one, the body text
                // is passed with the Lottie type. Any exception from the sticker view is caught
                // and dropped, so the rest of the bind still runs.
                try {
                    with(holder.itemView.findViewById<AlitaStickerView>(R.id.stickerView)) {
                        lastMessage?.sticker?.let { setSticker(it) }
                            ?: showSticker(StickerType.LOTTIE, lastMessage?.message)
                    }
                } catch (e: Exception) {
                }
                // The tap listener is attached only when a sticker object exists.
                if (lastMessage?.sticker != null) {
                    holder.itemView.findViewById<AlitaStickerView>(R.id.stickerView).setOnClickListener(
                        StickerPickClickListener(holder, lastMessage.sticker!!)
                    )
                }
            }
            is DiamondStickerViewHolder -> {

                val prefs = SessionManager.currentUser()
                val lastMessage = entity.message
                val sender = lastMessage?.profile

                // Here one's own label is "You" with no trailing space, and every name gets the
                // secondary colour and is never bold.
                val chatUser = if (sender?.uid != prefs?.uid) sender?.username.toString() else "You"
                val styledText = SpannableString(chatUser).apply {
                    val color = R.color.text_secondary
                    setSpan(
                        ForegroundColorSpan(holder.itemView.context.getColorCompat(color)),
                        0,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.itemView.findViewById<TextView>(R.id.diamondStickerUserName).text = styledText
                lastMessage?.let { message ->
                    sender?.avatar?.let {
                        holder.itemView.findViewById<ImageView>(R.id.diamondStickerUserAvatar).clear()
                        holder.itemView.findViewById<ImageView>(R.id.diamondStickerUserAvatar)
                            .loadImage(it)
                    }
                }
                // The amount goes through toString, so a row with no sticker shows "null".
                holder.itemView.findViewById<TextView>(R.id.diamondStickerValue).text =
                    lastMessage?.sticker?.amount.toString()

                try {
                    holder.itemView.findViewById<AlitaStickerView>(R.id.diamondStickerView)
                        .setSticker(lastMessage?.sticker)
                } catch (e: Exception) {
                }
                // The whole row, not just the sticker view, opens the sticker through
                // StickerClickListener.
                lastMessage?.sticker?.let {
                    holder.itemView.setOnClickListener(StickerClickListener(holder, it))
                }
            }
            is UnsupportedMessageViewHolder -> {
                // This row has no message content to bind; it only wires the update button to
                // RetryClickListener.
                holder.itemView.findViewById<TextView>(R.id.updateButton).setOnClickListener(
                    RetryClickListener(holder)
                )
            }
            is BotMessageViewHolder -> {
                entity?.let { entity ->
                    entity.message?.let { message ->
                        val sender = message.profile
                        // The image is always reset on bind: the sender's avatar is used when both
                        // the sender and its URL exist, and the moderator circle icon otherwise.
                        val imageUrl = sender?.avatar

                        holder.itemView.findViewById<ImageView>(R.id.chatAvatar)?.let { imageView ->
                            if(sender != null && imageUrl != null)
                                imageView.loadImageWithOptions(imageUrl)
                            else
                                imageView.setImageResource(R.drawable.mod_icon_circle)
                        }

                        // A bot with no profile username is shown as "ModBot"; the name is always
                        // bold and in the moderator colour.
                        val chatUser = sender?.username ?: "ModBot"

                        val styledText = SpannableString(chatUser).apply {
                            val color = R.color.moderator_color

                            setSpan(
                                ForegroundColorSpan(holder.itemView.context.getColorCompat(color)),
                                0,
                                length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                0,
                                length,
                                0
                            )
                        }

                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).text = styledText

                        // The bot body is white and italic, with a leading space after the name.
                        val messageSpan = SpannableString(" ${message.message}").also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(holder.itemView.context, com.prirador.R.color.white)
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            span.setSpan(
                                StyleSpan(Typeface.ITALIC),
                                0,
                                span.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent)
                            ?.append(messageSpan)

                        // Time is filled only when the holder's showTime is on and the message has
                        // a time; formatDuration formats msgTime against the holder's
                        // timeReference.
                        if(holder.showTime && message.msgTime != null) {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                                .apply {
                                    holder.timeReference?.let { timeReference ->
                                        timeReference.toLong()
                                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat)?.text =
                                            DateUtils.formatDuration(message.msgTime!!, holder.timeReference!!.toLong())
                                    }
                                }
                        }
                        else{
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                        }
                    }
                }
            }
            is DeletedMessageViewHolder -> {
                // A deleted row keeps the sender's avatar and name but shows the body in the
                // deleted colour, bold italic.
                entity?.let {
                    val prefs = SessionManager.currentUser()
                    val lastMessage = it.message

                    it.toString()

                    lastMessage?.let { message ->
                        val sender = message.profile
                        sender?.avatar?.let {
                            holder.itemView.findViewById<ImageView>(R.id.chatAvatar)?.let { imageView ->
                                imageView.loadImage(it)
                            }
                        }

                        val senderId = sender?.uid
                        val chatUser = sender?.username
                        // A sender matching the holder's streamerUid gets the streamer colour,
                        // just as one's own messages do, unless the sender is a moderator.
                        val isStreamerOrFan = senderId == holder.streamerUid
                        val isStreamerMessage = senderId == SessionManager.currentUser()?.uid

                        // One's own name becomes "You "; for others, a missing username shows as
                        // "null" through toString.
                        val chatUserName = if (senderId != prefs?.uid) chatUser.toString() else "You "

                        val styledText = SpannableString(chatUserName).apply {
                            val color = when {
                                AppUtils.isModerator(message.modearatorTypeValue) -> R.color.moderator_color
                                isStreamerOrFan || isStreamerMessage -> R.color.streamer_chat_color
                                else -> R.color.text_secondary // Default or reset for others
                            }
                            setSpan(
                                ForegroundColorSpan(holder.itemView.context.getColorCompat(color)),
                                0,
                                length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            // In a deleted row every name is bold, whoever sent it.
                            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
                        }

                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent).text = styledText

                        val messageSpan = SpannableString(" ${message.message}").also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(holder.itemView.context, R.color.text_deleted_by_mod)
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            span.setSpan(
                                StyleSpan(Typeface.BOLD_ITALIC),
                                0,
                                span.length,
                                0
                            )
                        }
                        holder.itemView.findViewById<AppCompatTextView>(R.id.chatContent)
                            ?.append(messageSpan)

                        if(holder.showTime && message.msgTime != null) {
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                                .apply {
                                    holder.timeReference?.let { timeReference ->
                                        timeReference.toLong()
                                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat)?.text =
                                            DateUtils.formatDuration(message.msgTime!!, holder.timeReference!!.toLong())
                                    }
                                }
                        }
                        else{
                            holder.itemView.findViewById<AppCompatTextView>(R.id.tvTimeMsgChat).show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The type numbers must match getItemViewType: 1 is chat, 4 sticker, 5 diamond sticker, 10
        // to 12 bot and 20 deleted, and anything else, 0 included, gets the unsupported layout.
        // Inflating with attachToRoot false lets RecyclerView add the view itself while the parent
        // still supplies the layout params.
        return when (viewType) {
            1 -> ChatMessageViewHolder(
                streamerUid = "streamerUid",
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_message_chat, parent, false),
                callback = messageInteractionListener
            )
            4 -> StickerMessageViewHolder(
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_sticker_chat, parent, false),
                callback = messageInteractionListener
            )
            5 -> DiamondStickerViewHolder(
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_item_diamond_sticker, parent, false),
                callback = messageInteractionListener
            )
            // The three bot types share one layout and holder, and filterMessages removes all
            // three together.
            10,
            11,
            12 -> BotMessageViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_message_bot_chat, parent, false),
                null,
                false
            )
            20 -> DeletedMessageViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_message_deleted_chat, parent, false),
                "streamerUID",
                null,
                false
            )
            else -> UnsupportedMessageViewHolder(
                itemView = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.layout_un_supported_chat, parent, false),
                callback = messageInteractionListener
            )
        }
    }

    /**
     * Always returns a new list, because both filter and toList copy. Example: messages of types
     * 1, 10 and 4, with showBotMessages false and hideStickerMessages true, leave only the type-1
     * message. Rows with no message have a null type and are always kept.
     */
    fun filterMessages(list: List<MessageResponse>): List<MessageResponse> {
        val updatedList = list.run {
            if(!showBotMessages) {
                // drop bot message types
                this.filter {
                    it.message?.type != 10 &&
                            it.message?.type != 11 &&
                            it.message?.type != 12
                }
            }
            else this
        }.run {
            if(hideStickerMessages){
                // drop diamond sticker and sticker message types
                this.filter {
                    it.message?.type != 5 &&
                            it.message?.type != 4
                }
            }
            else{
                // The copy matters: the differ skips a submitted list that is the same instance as
                // its current one, so handing back masterMsgList itself could leave the screen
                // unchanged after addAll.
                toList()
            }
        }

        return updatedList
    }

    /**
     * Null or empty input does nothing: nothing is appended and nothing is submitted. Otherwise
     * the whole master list is filtered again, not just the new items, so the current flags also
     * apply to older messages.
     */
    fun addMessages(list: List<MessageResponse>?, scrollToBottom: Boolean) {
        list?.let {
            if(list.isNotEmpty()){
                masterMsgList.addAll(list)
                val updatedList = filterMessages(masterMsgList)

                // The runnable given to submitList runs once the differ has committed the new
                // list, so whichever runnable is chosen runs against the updated list.
                val callback = if (scrollToBottom)
                    ScrollChatRunnable(this)
                else
                    NotifyChatRunnable(this)
                submitList(updatedList, callback)
            }
        }
    }
}
