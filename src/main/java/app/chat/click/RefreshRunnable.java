/*
 * Runnable that tells the diamond queue holder's callback the sticker is dismissed; the callback
 * must be set before it runs.
 */
package app.chat.click;

public final class RefreshRunnable
        implements Runnable {
    public RefreshRunnable(final DiamondQueueViewHolder diamondQueueViewHolder) {
        owner = diamondQueueViewHolder;
    }

    public final DiamondQueueViewHolder owner;

    @Override
    public final void run() {
        final DiamondQueueViewHolder holder = owner;
        holder.callback.onStickerDismissed();
    }
}
