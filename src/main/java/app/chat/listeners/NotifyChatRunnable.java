package app.chat.listeners;

public final class NotifyChatRunnable implements Runnable {

    public final MessageListAdapter owner;

    public NotifyChatRunnable(MessageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageListAdapter owner = this.owner;
        // Only forwards to the adapter's interaction listener; it adds nothing of its own.
        owner.interactionListener.onInteraction();
    }
}
