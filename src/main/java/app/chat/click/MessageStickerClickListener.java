/*
 * Tap listener that hands the sticker attached to a chat message to the diamond queue holder's
 * callback, skipping messages without one.
 */
package app.chat.click;

import android.view.View;

import com.belsanix.locostudio.data.stream.chat.Message;
import com.belsanix.locostudio.data.stream.chat.sticker.Sticker;

public final class MessageStickerClickListener
        implements View.OnClickListener {
    public MessageStickerClickListener(final Message message,
                                  final DiamondQueueViewHolder diamondQueueViewHolder) {
        this.message = message;
        owner = diamondQueueViewHolder;
    }

    public final Message message;

    public final DiamondQueueViewHolder owner;

    @Override
    public final void onClick(final View view) {
        final Message message = this.message;
        final DiamondQueueViewHolder holder = owner;
        // A null message, or a message whose sticker is null, ends the tap quietly; only the
        // holder's callback is used without a null check.
        if (message != null) {
            final Sticker sticker = message.getSticker();
            if (sticker != null) {
                holder.callback.onStickerSelected(sticker);
            }
        }
    }
}
