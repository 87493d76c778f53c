package app.chat.click;

public final class ChatModuleWrapper
  implements l.a.a.a.d {
  public ChatModuleWrapper(final ChatMessageViewHolder chatMessageViewHolder) {
    presenter = chatMessageViewHolder;
  }

  public final ChatMessageViewHolder presenter;
}
