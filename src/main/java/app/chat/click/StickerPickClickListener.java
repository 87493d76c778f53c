/*
 * Tap listener for a sticker inside a sticker message row that forwards that sticker to the
 * holder's callback.
 */
package app.chat.click;

import android.view.View;

import com.belsanix.locostudio.data.stream.chat.sticker.Sticker;

public final class StickerPickClickListener
  implements View.OnClickListener {
  public StickerPickClickListener(
        final StickerMessageViewHolder stickerMessageViewHolder,
                                  final Sticker sticker) {
    owner = stickerMessageViewHolder;
    s = sticker;
  }

  public final StickerMessageViewHolder owner;

  public final Sticker s;

  @Override
  public final void onClick(final View view) {
    final StickerMessageViewHolder holder = owner;
    final Sticker sticker = s;
    // No null check on the callback here, so it must be set before the row can be tapped.
    holder.callback.onStickerReceived(sticker);
  }
}
