/*
 * Tap listener for one chat message row that forwards the message it was built with to the
 * sticker-message callback of its view holder.
 */
package app.chat.click;

import android.view.View;

import app.stream.callback.StickerMessageCallback;

import com.belsanix.locostudio.data.stream.chat.MessageResponse;

public final class MessageClickListener
  implements View.OnClickListener {
  public MessageClickListener(final ChatMessageViewHolder chatMessageViewHolder,
                                  final MessageResponse messageResponse) {
    owner = chatMessageViewHolder;
    this.messageResponse = messageResponse;
  }

  public final ChatMessageViewHolder owner;

  public final MessageResponse messageResponse;

  @Override
  public final void onClick(final View view) {
    final ChatMessageViewHolder holder = owner;
    final MessageResponse messageResponse = this.messageResponse;
    // The callback is read from the holder at tap time, not at construction, and a tap while it is
    // still null is dropped.
    final StickerMessageCallback callback = holder.callback;
    if (callback != null) {
      callback.onMessageReceived(messageResponse);
    }
  }
}
