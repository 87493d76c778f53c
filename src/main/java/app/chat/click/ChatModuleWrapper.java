/*
 * Link-click listener for BetterLinkMovementMethod that keeps the chat message view holder it was
 * built with and lets every tapped link through untouched.
 */
package app.chat.click;

public final class ChatModuleWrapper
  implements me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkClickListener {
  public ChatModuleWrapper(final ChatMessageViewHolder chatMessageViewHolder) {
    presenter = chatMessageViewHolder;
  }

  public final ChatMessageViewHolder presenter;

  /** Not handled here: the link opens as Linkify made it. */
  @Override
  public boolean onClick(final android.widget.TextView textView, final String url) {
    return false;
  }
}
