package app.chat.listeners;

public final class ReloadChatRunnable implements Runnable {

    public final MessageListAdapter owner;

    public ReloadChatRunnable(MessageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageListAdapter owner = this.owner;
        // Only forwards to the adapter's interaction listener; it adds nothing of its own.
        owner.interactionListener.onInteraction();
    }
}
