/*
 * Tap listener for one sticker in the diamond sticker list that hands its sticker to the holder's
 * callback when tapped.
 */
package app.chat.click;

import android.view.View;

import com.belsanix.locostudio.data.stream.chat.sticker.Sticker;

public final class StickerClickListener
  implements View.OnClickListener {
  public StickerClickListener(final DiamondStickerViewHolder diamondStickerViewHolder,
                                  final Sticker sticker) {
    owner = diamondStickerViewHolder;
    s = sticker;
  }

  public final DiamondStickerViewHolder owner;

  public final Sticker s;

  @Override
  public final void onClick(final View view) {
    final DiamondStickerViewHolder holder = owner;
    final Sticker sticker = s;
    // Read at tap time without a null check, so the holder's callback must already be set.
    holder.callback.onStickerReceived(sticker);
  }
}
