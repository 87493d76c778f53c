/*
 * Holds push intents paired with the handler that will process them. enqueue only appends to the
 * shared static queue, while sendNow calls the handler right away on the calling thread, so a
 * drain works by polling the queue and passing each result to sendNow.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push intents waiting for their handler. enqueue() keeps a message for a later drain; sendNow()
 * hands it to its handler at once.
 */
public final class MessageQueue {
    /**
     * Shared by all callers without locking; poll returns null once the queue is empty, which
     * sendNow accepts and ignores.
     */
    public static final ConcurrentLinkedQueue<QueuedMessage> queue = new ConcurrentLinkedQueue<>();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MessageQueue() {
    }

    public static void enqueue(Context context, QueuedMessage message) {
        queue.add(message);
    }

    /**
     * A null message (an empty queue's poll) is ignored.
     */
    public static void sendNow(Context context, QueuedMessage message) {
        if (message == null) {
            return;
        }
        // The handler runs synchronously, so its work happens on whichever thread called sendNow.
        message.handler.handleIntent(context, message.intent);
    }

    public static final class QueuedMessage {
        public final Intent intent;
        public final ActivityHandler handler;

        public QueuedMessage(Intent intent, ActivityHandler handler) {
            this.intent = intent;
            this.handler = handler;
        }
    }
}
