/*
 * Tap listener for an unsupported-message row that asks the holder's sticker-message callback to
 * clear the sticker.
 */
package app.chat.click;

import android.view.View;

import app.stream.callback.StickerMessageCallback;

public final class RetryClickListener
  implements View.OnClickListener {
  public RetryClickListener(final UnsupportedMessageViewHolder unsupportedMessageViewHolder) {
    owner = unsupportedMessageViewHolder;
  }

  public final UnsupportedMessageViewHolder owner;

  @Override
  public final void onClick(final View view) {
    final UnsupportedMessageViewHolder holder = owner;
    final StickerMessageCallback callback = holder.callback;
    // A tap before the holder has a callback does nothing.
    if (callback != null) {
      callback.onStickerCleared();
    }
  }
}
