package app.chat.listeners;

public final class ScrollChatRunnable implements Runnable {

    public final MessageListAdapter owner;

    public ScrollChatRunnable(MessageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageListAdapter owner = this.owner;
        // Only forwards to the adapter's interaction listener; it adds nothing of its own.
        owner.interactionListener.onInteraction();
    }
}
